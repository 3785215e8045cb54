/*
 * Click handler for the spyware button: stores "spyApps" in the static AntiSpyActivity.listMode,
 * opens MyListActivity and finishes the current activity.
 */
package com.ralnevex;

import android.content.Intent;
import android.view.View;

final class SpyAppsClickListener implements View.OnClickListener {
	final AntiSpyActivity activity;
	
	SpyAppsClickListener(AntiSpyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		AntiSpyActivity.listMode = "spyApps";
		Intent i = new Intent (activity, MyListActivity.class);
		activity.startActivity (i);
		activity.finish();
	}
}
