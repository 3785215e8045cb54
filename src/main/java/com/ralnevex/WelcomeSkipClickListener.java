/*
 * Welcome-screen button handler. It saves skipWelcomeScreen as true in activity.prefs with a
 * synchronous commit() before leaving, then starts Scanner and finishes the activity so going back
 * does not return to the welcome screen.
 */
package com.ralnevex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

final class WelcomeSkipClickListener implements View.OnClickListener {
	final AntiSpyActivity activity;
	
	WelcomeSkipClickListener(AntiSpyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// record user preference and skip to the scanner
		SharedPreferences.Editor editor = activity.prefs.edit();
		editor.putBoolean ("skipWelcomeScreen", true);
		editor.commit();
		Intent i = new Intent (activity, Scanner.class);
		activity.startActivity (i);
		activity.finish();
	}
}
