/*
 * Asks the system to uninstall the package chosen in the list, reading the static selectedPackage
 * at click time into a package: URI, as ListsTest checks.
 */
package com.ralnevex;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class UninstallListener implements View.OnClickListener {
	final AppDetails details;

	UninstallListener(AppDetails details) {
		this.details = details;
	}

	@Override
	public final void onClick(View v) {
		details.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + MyListActivity.selectedPackage)));
	}
}
