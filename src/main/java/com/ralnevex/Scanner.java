/*
 * Starts a full scan. It lists installed applications, shows a progress dialog sized to their
 * count, starts a ScanProgressRunnable thread with this activity, and launches ScannerService in
 * silent mode. packageNames mirrors installedApps in order, and advanceProgress walks it one entry
 * per call, updating currentName for display. Leaving the activity dismisses the dialog and
 * finishes the activity.
 */
package com.ralnevex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

public class Scanner extends Activity {

	Handler handler = new Handler();
	ProgressBar progressBar;
	List<ApplicationInfo> installedApps;
	PackageManager packageManager;
	SharedPreferences prefs;
	
	Dialog progressDialog;
	int scannedCount=0;
	int scanComplete=0;
	int totalCount=0;
	int currentIndex = 0;
	ArrayList<String> packageNames = new ArrayList<String>();
	
	String currentName = "";
	String ignoreList = null;
	
	private void collectPackageNames(){
		for(ApplicationInfo appInfo: installedApps){
			packageNames.add(appInfo.packageName);
		}
	}
	
	/**
	 * Sets currentName to the next package, cutting names over 25 characters to the first 22 plus
	 * "...", so a 30-character name becomes 25 characters. Returns the new index. Calls beyond
	 * packageNames.size() throw IndexOutOfBoundsException.
	 */
	public final int advanceProgress() {
	    currentName = packageNames.get(currentIndex);
	    if(currentName.length()>25){
	    	currentName = currentName.substring(0,22) + "...";
	    }
	    return ++currentIndex;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		packageManager = Scanner.this.getPackageManager();
		installedApps = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
	    prefs = this.getSharedPreferences("PROG", MODE_PRIVATE);
	    // Defaults to null when nothing is stored, unlike the empty-string default used in
	    // AppDetails and MyListActivity.
	    ignoreList = prefs.getString("ignoreList", null);
	    totalCount = installedApps.size();
	    
	    Resources res = getResources();
		LayoutInflater inflater = (LayoutInflater) this.getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.progressadapter, null);
		progressDialog = new Dialog(this, R.style.ThemeDialogCustom);
		progressBar = (ProgressBar)layout.findViewById(R.id.progressBar2);
		progressBar.setProgressDrawable(res.getDrawable(R.drawable.my_progress));
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(layout);
		progressDialog.show();
		
		progressBar.setProgress(0);
		// The maximum is the number of installed apps.
		progressBar.setMax(totalCount);
		
		// This must run after installedApps is loaded and before the thread starts, since
		// advanceProgress reads packageNames.
		collectPackageNames();
		scannedCount=0;
		
		new Thread(new ScanProgressRunnable(this)).start();
		    
		Intent svc = new Intent(getBaseContext(), ScannerService.class);
		// The flag is set before startService, so it is already in place when the service starts.
		ScannerService.silentScan = true;
		getBaseContext().startService(svc);
	}

	@Override
	public void onPause(){
		super.onPause();
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		// Finishing on pause means this screen never resumes, and the next visit starts a new
		// scan.
		finish();
	}
}
