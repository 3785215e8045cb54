/*
 * Click handler for the ignored-apps button: stores "ignoreApps" in the static
 * AntiSpyActivity.listMode, opens MyListActivity and finishes the current activity.
 */
package com.ralnevex;

import android.content.Intent;
import android.view.View;

final class IgnoreAppsClickListener implements View.OnClickListener {
	final AntiSpyActivity activity;
	
	IgnoreAppsClickListener(AntiSpyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		AntiSpyActivity.listMode = "ignoreApps";
		Intent i = new Intent (activity, MyListActivity.class);
		activity.startActivity (i);
		activity.finish();
	}
}
