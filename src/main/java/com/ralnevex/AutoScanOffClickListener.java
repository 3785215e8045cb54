/*
 * Dialog button handler that switches auto scanning off. It writes autoScan=false with a
 * synchronous commit() before calling scheduleAutoScan with the application context, then finishes
 * the activity.
 */
package com.ralnevex;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class AutoScanOffClickListener implements DialogInterface.OnClickListener {
	final AntiSpyActivity activity;
	AutoScanOffClickListener(AntiSpyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick (DialogInterface dialog, int id) {
		SharedPreferences.Editor editor = activity.prefs.edit();
		editor.putBoolean ("autoScan", false);
		editor.commit();
		AntiSpyActivity.scheduleAutoScan (activity.getApplicationContext());
		activity.finish();
	}
}
