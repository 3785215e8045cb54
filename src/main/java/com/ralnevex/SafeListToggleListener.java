/*
 * Shows a confirmation dialog for the safe-list checkbox of an AppDetails screen. The text follows
 * the checkbox state at click time: safeListExplain when checked, safeListRemove otherwise. The OK
 * button gets an IgnoreToggleListener built from this listener and the same checkbox.
 */
package com.ralnevex;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

final class SafeListToggleListener implements View.OnClickListener {
	final AppDetails details;
    private final CheckBox checkBox;
    
    SafeListToggleListener(AppDetails details, CheckBox checkBox) {
        this.details = details;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View v) {
        View okDialogLayout = ((LayoutInflater)details.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialogadapter, (ViewGroup)details.findViewById(R.id.layout_root));
        TextView dialogText = (TextView) okDialogLayout.findViewById(R.id.dialogText);
        if (checkBox.isChecked()) {
        	dialogText.setText(details.getString(R.string.safeListExplain));
        } else {
        	dialogText.setText(details.getString(R.string.safeListRemove));
        }
        Button okButton = (Button)okDialogLayout.findViewById(R.id.dialogButton);
        okButton.setOnClickListener (new IgnoreToggleListener (this, checkBox));
        // Stored in details.dialog, replacing any earlier reference, so code holding the
        // AppDetails can reach the open dialog.
        details.dialog = new Dialog(details, R.style.ThemeDialogCustom);
        // Must come before setContentView, because Android rejects window feature requests once
        // content is set.
        details.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        details.dialog.setContentView(okDialogLayout);
        details.dialog.setCancelable (false);
        
        details.dialog.show();
    }
}
