/*
 * Lets a button on the list screen hand over to the activity's own Back handling, so both ways out
 * behave the same.
 */
package com.ralnevex;

import android.view.View;

final class ReturnClickListener implements View.OnClickListener {
	final MyListActivity activity;

	ReturnClickListener(MyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// back to the main screen, as Back does
		activity.onBackPressed();
	}
}
