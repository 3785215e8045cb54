/*
 * Click handler for the all-apps button: stores "allApps" in the static AntiSpyActivity.listMode,
 * opens MyListActivity and finishes the current activity so it leaves the back stack.
 */
package com.ralnevex;

import android.content.Intent;
import android.view.View;

final class AllAppsClickListener implements View.OnClickListener {
	final AntiSpyActivity activity;
	
	AllAppsClickListener(AntiSpyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick (View v) {
		AntiSpyActivity.listMode = "allApps";
		Intent i = new Intent (activity, MyListActivity.class);
		activity.startActivity (i);
		activity.finish();
	} 
}
