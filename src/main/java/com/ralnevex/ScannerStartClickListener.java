/*
 * Opens the Scanner screen and finishes the activity, but only while activity.ready is true; other
 * clicks are ignored. ScanCallbackAdapter sets and clears that flag.
 */
package com.ralnevex;

import android.content.Intent;
import android.view.View;

final class ScannerStartClickListener implements View.OnClickListener {
	final AntiSpyActivity activity;
	
	ScannerStartClickListener(AntiSpyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// can't proceed unless checks are complete
		if (activity.ready) {
			Intent i = new Intent (activity, Scanner.class);
			activity.startActivity (i);
			activity.finish();
		}
	} 
}
