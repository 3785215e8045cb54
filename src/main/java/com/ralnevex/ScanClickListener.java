/*
 * Click handler that delegates straight to activity.startScan(); unlike the navigation listeners,
 * it leaves the activity open.
 */
package com.ralnevex;

import android.view.View;

final class ScanClickListener implements View.OnClickListener {
	final AntiSpyActivity activity;
	
	ScanClickListener(AntiSpyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick (View v) {
		activity.startScan();
	}
}
