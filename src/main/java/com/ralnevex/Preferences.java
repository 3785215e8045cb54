/*
 * A preference screen loaded from R.xml.preferences, whose Back button returns to AntiSpyActivity
 * and finishes this activity.
 */
package com.ralnevex;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

public class Preferences extends PreferenceActivity {
	
	@Override
	public void onBackPressed(){
		Intent it = new Intent(Preferences.this, AntiSpyActivity.class);
		startActivity(it);
		finish();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // addPreferencesFromResource is deprecated in PreferenceActivity, hence the suppression.
	    addPreferencesFromResource(R.xml.preferences);
	}  
}
