/*
 * Click handler for the warnings button: stores "warnApps" in the static AntiSpyActivity.listMode,
 * opens MyListActivity and finishes the current activity.
 */
package com.ralnevex;

import android.content.Intent;
import android.view.View;

final class WarnAppsClickListener implements View.OnClickListener {
	final AntiSpyActivity activity;
	
	WarnAppsClickListener(AntiSpyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		AntiSpyActivity.listMode = "warnApps";
		Intent i = new Intent (activity, MyListActivity.class);
		activity.startActivity (i);
		activity.finish();
	}
}
