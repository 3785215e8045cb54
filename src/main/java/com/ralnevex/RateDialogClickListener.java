/*
 * Dialog button handler whose branch is fixed when it is built. With scanNow true it passes
 * activity.rateTarget to activity.rateManager.a. Otherwise it opens this app's market page, sets
 * autoScan to false with a synchronous commit, reschedules auto scanning and finishes the
 * activity.
 */
package com.ralnevex;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

final class RateDialogClickListener implements DialogInterface.OnClickListener {
	final AntiSpyActivity activity;
	/**
	 * Chosen per button when the listener is constructed; onClick only reads it.
	 */
	boolean scanNow;
	RateDialogClickListener(AntiSpyActivity activity, boolean scanNow) {
		this.activity = activity;
		this.scanNow = scanNow;
	}
	@Override
	public final void onClick(DialogInterface dialog, int id) {
		if (scanNow) {
			activity.rateManager.a(activity.rateTarget);
		} else {
			// open the market page of this app
	    	Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        	activity.startActivity(marketIntent);
        	// disable autoscan
        	SharedPreferences.Editor editor = activity.prefs.edit();
    		editor.putBoolean ("autoScan", false);
        	editor.commit();
        	AntiSpyActivity.scheduleAutoScan (activity.getApplicationContext());
        	activity.finish();
		}
	}
}
