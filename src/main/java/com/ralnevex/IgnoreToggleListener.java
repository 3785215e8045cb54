/*
 * Runs when the safe-list dialog's button is pressed after the checkbox was tapped. It rewrites
 * the comma-terminated ignoreList in PROG to match the box, then dismisses the dialog.
 */
package com.ralnevex;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

// Adds the selected package to the safe list, or takes it out, as the checkbox says.
final class IgnoreToggleListener implements View.OnClickListener {
	final SafeListToggleListener toggle;
	private final CheckBox checkBox;

	IgnoreToggleListener(SafeListToggleListener toggle, CheckBox checkBox) {
		this.toggle = toggle;
		this.checkBox = checkBox;
	}

	@Override
	public final void onClick(View v) {
		SharedPreferences prefs = toggle.details.getSharedPreferences("PROG", Context.MODE_PRIVATE);
		// each name is followed by a comma, as every reader of ignoreList expects
		String entry = MyListActivity.selectedPackage + ",";
		// The leading comma lets the first name match and keeps "ab," from matching "b,". With
		// "a,b," and entry "b,", ",a,b," becomes ",a," and substring(1) gives "a,". A checked box
		// then appends the entry, giving "a,b,", so a name is never stored twice.
		String ignoreList = ("," + prefs.getString("ignoreList", "")).replace("," + entry, ",").substring(1);
		if (checkBox.isChecked()) {
			ignoreList += entry;
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("ignoreList", ignoreList);
		editor.commit();
		toggle.details.dialog.dismiss();
	}
}
