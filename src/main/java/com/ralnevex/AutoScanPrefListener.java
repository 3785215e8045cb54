/*
 * Preference-change callback held by an activity reference. It reacts only to the autoScan key,
 * passing the application context to scheduleAutoScan. Changes to any other key are ignored.
 */
package com.ralnevex;

import android.content.SharedPreferences;

// reschedules the auto scan when its preference changes
final class AutoScanPrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	final AntiSpyActivity activity;
	AutoScanPrefListener (AntiSpyActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (key.equals("autoScan")) {
			AntiSpyActivity.scheduleAutoScan (activity.getApplicationContext());
		}
	}
}
