/*
 * Shows a details screen for the package held in MyListActivity.selectedPackage, and rebuilds it
 * on every onResume with the label, package name, icon, a system-app note, the permission list,
 * the install date and the ignore checkbox. The static helpers each query PackageManager and turn
 * a missing package into false or null instead of throwing, so the screen fills in whatever it
 * can. The install date prefers the recorded first-install time and falls back to the APK file's
 * modification time. Button and checkbox actions go to listener objects that receive this
 * activity, and any open dialog is dismissed in onPause.
 */
package com.ralnevex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppDetails extends Activity {
	SharedPreferences prefs;
	Dialog dialog;
	
	/**
	 * Returns true only when the package's flags carry FLAG_SYSTEM. An unknown package gives
	 * false.
	 */
	private static Boolean isSystemApp(String packageName, PackageManager pm){
	    try {
	    	ApplicationInfo ai=pm.getApplicationInfo(packageName, 0);
	    	// FLAG_SYSTEM is bit value 1, so comparing the masked result with 1 is the same as
	    	// testing it for nonzero.
	    	if((ai.flags & ApplicationInfo.FLAG_SYSTEM)==1) return true;
	    } catch (PackageManager.NameNotFoundException e) {
	    	e.printStackTrace();
	        return false;
	    }   
	    return false;
	}
	
	/**
	 * If the package is not found, the exception is swallowed and null is returned, so callers may
	 * receive null rather than a label.
	 */
	private String getAppLabel(String packageName){
		String appLabel = null;
		ApplicationInfo appInfo = null;
		PackageManager pm = getPackageManager();
		try {
			appInfo = pm.getApplicationInfo(packageName, 0);
			if (appInfo!=null) {
				appLabel = pm.getApplicationLabel(appInfo).toString();
			} else {
				appLabel = "(unknown)";
			}
		} catch (final PackageManager.NameNotFoundException e) {
		}
		return appLabel;
	}
	
	/**
	 * Uses the APK file's lastModified time as an approximate install date. Returns null if the
	 * package is unknown or its sourceDir file does not exist.
	 */
	private static Date getApkModifiedDate(PackageManager pm, String packageName) {
	    Date d = null;
	    ApplicationInfo ai = null;
	    try {
	        ai = pm.getApplicationInfo(packageName, 0);
	        File apkFile = new File(ai.sourceDir);
	        d = apkFile.exists() ? new Date(apkFile.lastModified()) : null;
	    } catch (PackageManager.NameNotFoundException e) {
	    }
	    return d;
	}
	
	/**
	 * Returns the first non-null argument in the order given. All nulls, or no arguments, give
	 * null. For example, (null, d2) returns d2.
	 */
	private static Date firstNonNullDate(Date... dates) {
	    for(Date d: dates)
	        if(d != null)
	            return d;

	    return null;
	}
	
	private static Boolean isInstalled(String packageName, PackageManager pm) {
	    try {
	        pm.getApplicationInfo(packageName, 0);
	        return true;
	    } catch(PackageManager.NameNotFoundException e) {
	    	e.printStackTrace();
	        return false;
	    }
	}
	
	/**
	 * Any failure, whether an unknown package or a problem reading the field, leaves d null so
	 * that the caller falls back to another date.
	 */
	private static Date getFirstInstallDate(PackageManager pm, String packageName) {
	    Date d = null;
	    PackageInfo pi = null;
	    try {
	        pi = pm.getPackageInfo(packageName, 0);
	        // firstInstallTime is read by reflection
	        Field f = PackageInfo.class.getField("firstInstallTime");
	        long timestamp = f.getLong(pi);
	        d = new Date(timestamp);
	    } catch (PackageManager.NameNotFoundException e) {
	    } catch (IllegalAccessException e) {
	    } catch (NoSuchFieldException e) {
	    } catch (IllegalArgumentException e) {
	    } catch (SecurityException e) {
	    }

	    return d;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before any setContentView call. The layout itself is set later, in
		// onResume.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	@Override
	public void onPause(){
		super.onPause();
		// Dismissing here keeps a showing dialog from staying attached to the window while the
		// activity goes to the background.
		if(dialog != null){
			if(dialog.isShowing()){
				dialog.dismiss();
			}
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		PackageManager pm = getPackageManager();
		// If the selected package is gone, the user is sent to Scanner to rescan and this activity
		// is finished.
		if(!isInstalled(MyListActivity.selectedPackage, pm)){
			startActivity(new Intent(AppDetails.this, Scanner.class));
			finish();
		}
		
		// The content is set on each resume, so every field is rebuilt whenever the activity
		// returns to the foreground.
		setContentView(R.layout.appdetails);
		((TextView)AppDetails.this.findViewById(R.id.label)).setText(getAppLabel(MyListActivity.selectedPackage));
		this.setTitle("Application Details - " + getAppLabel(MyListActivity.selectedPackage));
		String pkg = MyListActivity.selectedPackage;
		Boolean systemApp = isSystemApp(MyListActivity.selectedPackage, pm);
		
		((TextView)AppDetails.this.findViewById(R.id.packageName)).setText(pkg);
		ImageView icon = (ImageView)AppDetails.this.findViewById(R.id.icon);
		List<String> pack = new ArrayList<String>();
		pack.add(MyListActivity.selectedPackage);
		// loadAppIcons takes a list and returns a map keyed by package name. Here the list holds
		// one package, which is then looked up by that same name. A null drawable leaves the image
		// view as it is.
		Drawable d = (Drawable) ScannerService.loadAppIcons(pack, pm).get(MyListActivity.selectedPackage);
		if(icon != null && d != null) icon.setImageDrawable(d);

		List<String> perms = new ArrayList<String>();
		// Copies the scanner's permission list for this package. With no entry, perms stays empty.
		if(ScannerService.permissionsByPackage.get(MyListActivity.selectedPackage) != null){
			for(String perm: (ArrayList<String>) ScannerService.permissionsByPackage.get(MyListActivity.selectedPackage)){
				perms.add(perm);
			}
		}
		
		TextView systemAppText = (TextView)findViewById(R.id.txtSystemApp);
		if(systemApp){
			systemAppText.setText(getString(R.string.systemApp));
		} else {
			systemAppText.setVisibility(View.GONE);
		}
		
		// There are three cases. Permissions are listed one per line with a bullet. With none, a
		// package in safeApps gets the whitelist note. Otherwise the no-special-permissions text
		// is shown.
		if(perms.size()>0) {
			String perm_text = "";
			for(String p: perms){
				perm_text += "\u25CF " + p + "\n";
			}
			((TextView)findViewById(R.id.txtPermissions)).setText(perm_text);
		} else if(ScannerService.safeApps.contains(pkg)) {
			((TextView)findViewById(R.id.txtPermissionsLabel)).setText("Данный пакет находится в белом списке проверенного издателя.");
		}else{
			((TextView)findViewById(R.id.txtPermissionsLabel)).setText(getString(R.string.noSpecialPerms));
		}
		
		CheckBox ignore = (CheckBox) findViewById(R.id.btnSkip);
	    ignore.setOnClickListener(new SafeListToggleListener(AppDetails.this, ignore));
	    
	    Button uninstall = (Button) findViewById(R.id.btnUninstall);
	    uninstall.setOnClickListener(new UninstallListener(AppDetails.this));
	    // System apps get no uninstall button.
	    if(systemApp) uninstall.setVisibility(View.GONE);
	    Button playStore = (Button) findViewById(R.id.btnInfo);
	    playStore.setOnClickListener(new PlayStoreListener(AppDetails.this));
	    
	    Date d1 = getFirstInstallDate(pm, pkg);   
	    Date d2 = getApkModifiedDate(pm, pkg);
	    // d1 is preferred and d2 is the fallback. If both are null, txtInstallDate is left
	    // untouched.
	    Date install_date = firstNonNullDate(d1,d2);
	  
	    // These formatters follow the device's locale and its 12/24-hour setting.
	    java.text.DateFormat date_format = android.text.format.DateFormat.getDateFormat(getApplicationContext());
		java.text.DateFormat time_format = android.text.format.DateFormat.getTimeFormat(getApplicationContext());
		String layoutDateFormat = getString(R.string.installDate);
	    if(install_date != null){
	    	((TextView)findViewById(R.id.txtInstallDate)).setText(layoutDateFormat + ": " + date_format.format(install_date)+ " " + time_format.format(install_date));
	    }
	    
	    prefs = this.getSharedPreferences("PROG", MODE_PRIVATE);
		// ignoreList stores comma-terminated package names. For example, "a.b,c.d," contains
		// "c.d,", so the checkbox is ticked for c.d.
		if(prefs.getString("ignoreList", "").contains(MyListActivity.selectedPackage + ",")){
			((CheckBox)findViewById(R.id.btnSkip)).setChecked(true);
		}
	}
}
