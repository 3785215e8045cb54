/*
 * Navigation click handler whose target depends on the static AntiSpyActivity.listMode. A
 * non-empty mode reopens MyListActivity and an empty one restarts AntiSpyActivity. Both paths
 * finish the current screen.
 */
package com.ralnevex;

import android.content.Intent;
import android.view.View;

final class ListNavClickListener implements View.OnClickListener {
	final AntiSpyActivity activity;
	ListNavClickListener(AntiSpyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick (View v) {
		// listMode must be non-null here or length() throws; ScannerService and the list buttons
		// assign it names such as spyApps or warnApps.
		if (AntiSpyActivity.listMode.length() > 0) {
			// switch to MyListActivity
			Intent i = new Intent (activity, MyListActivity.class);
			activity.startActivity (i);
			activity.finish();
		} else {
			// restart the main screen
			Intent i = new Intent (activity, AntiSpyActivity.class);
			activity.startActivity (i);
			activity.finish();
		}
	}
}
