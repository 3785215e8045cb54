/*
 * Click handler that opens the Preferences screen and finishes the current activity, so going back
 * does not return to it.
 */
package com.ralnevex;

import android.content.Intent;
import android.view.View;

final class PreferencesClickListener implements View.OnClickListener {
	final AntiSpyActivity activity;
	
	PreferencesClickListener(AntiSpyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent i = new Intent (activity, Preferences.class);
		activity.startActivity (i);
		activity.finish();
	}
}
