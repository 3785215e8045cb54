/*
 * Opens the store page of the package chosen in the list; the name is read from the static
 * selectedPackage when clicked, not when the listener is made.
 */
package com.ralnevex;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class PlayStoreListener implements View.OnClickListener {
	final AppDetails details;

	PlayStoreListener(AppDetails details) {
		this.details = details;
	}

	@Override
	public final void onClick(View v) {
		details.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MyListActivity.selectedPackage)));
	}
}
