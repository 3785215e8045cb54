/*
 * Backs a list screen with package names. The base ArrayAdapter first fills each row's label with
 * the name. getView then swaps in the installed label and adds the icon, which the constructor
 * loaded once for all the packages.
 */
package com.ralnevex;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashMap;

// One row a package: its icon and label; getItem is the package name.
final class AppListAdapter extends ArrayAdapter<String> {
	final MyListActivity activity;
	/**
	 * Raw map from package name to Drawable, filled once so that rebinding rows never reloads
	 * icons; a name with no entry gives the row no icon.
	 */
	private final HashMap icons;

	AppListAdapter(MyListActivity activity, String[] packages) {
		super(activity, R.layout.listrow, R.id.rowLabel, packages);
		this.activity = activity;
		icons = ScannerService.loadAppIcons(Arrays.asList(packages), activity.getPackageManager());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base view is reused or inflated and already shows the package name, which stays when
		// the package is not found.
		View row = super.getView(position, convertView, parent);
		String packageName = getItem(position);
		PackageManager pm = activity.getPackageManager();
		try {
			((TextView) row.findViewById(R.id.rowLabel)).setText(pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)));
		} catch (PackageManager.NameNotFoundException e) {
			// a package removed since the scan keeps its name
		}
		((ImageView) row.findViewById(R.id.rowIcon)).setImageDrawable((Drawable) icons.get(packageName));
		return row;
	}
}
