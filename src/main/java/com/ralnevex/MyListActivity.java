/*
 * Lists package names for one of four modes chosen by AntiSpyActivity.listMode: spy apps, warning
 * apps, ignored apps from preferences, or all apps from ScannerService. Names are sorted and shown
 * through AppListAdapter. Tapping one stores it in the static selectedPackage, which AppDetails
 * reads, and then opens that screen. An empty list shows a non-cancelable dialog, and Back returns
 * to AntiSpyActivity.
 */
package com.ralnevex;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyListActivity extends ListActivity {
	private Dialog dialog;
	/**
	 * A shared static list that onCreate replaces before each use.
	 */
	static List appList = new ArrayList();
	static String selectedPackage;

	  /**
	   * Appends the comma-separated entries to appList and returns it. onCreate resets appList
	   * first, so the result holds only the stored entries. String.split drops the trailing empty
	   * piece, so "a.b,c.d," yields two names. An empty string adds nothing.
	   */
	  private static List parseIgnoreList(String prefsIgnoreList)
	  {
		  if(prefsIgnoreList.length()!=0){
			  String[] apps = prefsIgnoreList.split(",");	
			  for(String s: apps) appList.add(s);
		  }
		  return appList;
	  }
	  
	  @Override
		public void onBackPressed(){
			startActivity(new Intent(MyListActivity.this, AntiSpyActivity.class));
			finish();
		}
	
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		  requestWindowFeature(Window.FEATURE_NO_TITLE);
		  setContentView(R.layout.listview);
		  ImageView iv = (ImageView)this.findViewById(R.id.listIcon);
		  
		  int icon = R.drawable.shield_orange;
		  TextView label = (TextView)findViewById(R.id.listLabel);
		  int allAppCount = ScannerService.allApps.size();
		  appList = new ArrayList();
		    
		  if ("spyApps".equals(AntiSpyActivity.listMode)) {
			  // The spy, warn and all branches assign ScannerService's lists themselves rather
			  // than copies.
			  appList = ScannerService.spyApps;
			  label.setText(getString(R.string.spyAppsLabel));
			  icon = R.drawable.shield_red;
		  } else if ("warnApps".equals(AntiSpyActivity.listMode)) {
			  appList = ScannerService.warnApps;
			  label.setText(getString(R.string.warnAppsLabel));
		  } else if ("ignoreApps".equals(AntiSpyActivity.listMode)) {
			  SharedPreferences mPrefs = this.getSharedPreferences("PROG", MODE_PRIVATE);
			  String prefsString = mPrefs.getString("ignoreList", "");
			  appList = parseIgnoreList(prefsString);
			  label.setText(getString(R.string.safeAppsLabel));
		  } else {
			  appList = ScannerService.allApps;
			  label.setText(getString(R.string.allAppsLabel));
			  icon = R.drawable.shield_green;
		  }
		  iv.setImageResource(icon);
		  
		  // When both the chosen list and allApps are empty, the Scanner is launched and this
		  // activity finishes.
		  if((appList.size()==0) && (allAppCount==0)){
			  startActivity(new Intent(MyListActivity.this, Scanner.class));
			  finish();
		  }
		  
		  if(appList.size() == 0){
			  LayoutInflater inflater = (LayoutInflater) this.getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
			  View layout = inflater.inflate(R.layout.dialogadapter, (ViewGroup)findViewById(R.id.layout_root));
			  TextView tv = (TextView) layout.findViewById(R.id.dialogText);
			  tv.setText(Html.fromHtml(getString(R.string.noapps)));
			  Button btnClose = (Button) layout.findViewById(R.id.dialogButton);
			  btnClose.setOnClickListener(new ReturnClickListener(MyListActivity.this));
			  dialog = new Dialog(this, R.style.ThemeDialogCustom);
			  dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			  dialog.setContentView(layout);
			  // Because the dialog is not cancelable, it closes only through its button, whose
			  // ReturnClickListener receives this activity.
			  dialog.setCancelable(false);
			  dialog.show();
		  }
		  
		  // Every element must be a String for this typed toArray to succeed. Sorting then gives
		  // alphabetical order by package name.
		  String[] list = (String[])appList.toArray(new String[appList.size()]);
		  Arrays.sort(list);
		  
		  setListAdapter(new AppListAdapter(this, list));
	  }

	    @Override
	    protected void onListItemClick(ListView l, View v, int position, long id) {
	        // The adapter item is the package name string, which AppDetails reads through this
	        // static field.
	        selectedPackage = (String) this.getListAdapter().getItem(position);
			startActivity(new Intent(MyListActivity.this, AppDetails.class));
	    }

	  @Override
	  public void onPause(){
		  super.onPause();
		  // dialog is set only when the list was empty.
		  if(dialog != null){
			  if(dialog.isShowing()){
				  dialog.dismiss();
			  }
		  }
	  }
}
