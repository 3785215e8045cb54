/*
 * Opens the app. It binds to ScannerService and keeps the auto-scan alarm in step with the
 * autoScan preference. It then shows either the welcome screen or the main screen, which holds the
 * last scan's counts from the PROG preferences. Listeners given this activity start scans, open
 * the lists and open the preferences. In onCreate, rateManager is handed rateTarget.
 * onCreateDialog builds one dialog for id 0 and another for any other id, and both share an exit
 * button. The binding made in onCreate is released in onDestroy.
 */
package com.ralnevex;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

public class AntiSpyActivity extends Activity {
	/**
	 * Static and shared across screens: the main screen's list buttons set it to spyApps,
	 * warnApps, allApps or ignoreApps before the list opens, as StartTest checks.
	 */
	static String listMode = "";
	/**
	 * Static copy of the default preferences, reassigned on every onCreate; prefs refers to the
	 * same object.
	 */
	static SharedPreferences settings;
	// SharedPreferences holds its listeners weakly; this one must outlive the activity, which
	// finishes when the preferences open.
	private static AutoScanPrefListener autoScanListener;
	SharedPreferences prefs;
	ScannerService scanner;
	/**
	 * startScan does nothing until this is true; StartTest sees it still false after the retry
	 * dialog's positive button.
	 */
	boolean ready;
	com.a.a.a.a.c rateManager;
	com.a.a.a.a.m rateTarget;
	private AntiSpyConnection connection;

	/**
	 * Opens the default preferences by file name, so any Context can call it. Both branches use
	 * the same PendingIntent, so cancel matches the alarm that setRepeating registered. autoScan
	 * defaults to true, so a fresh install gets the alarm.
	 */
	static void scheduleAutoScan(Context context) {
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName() + "_preferences", MODE_PRIVATE);
		Intent svcAlarm = new Intent(context, AlarmReceiver.class);
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, svcAlarm, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (sp.getBoolean("autoScan", true)) {
			// 12 * 60 * 1000 is 720000 ms, twelve minutes; the first alarm comes one interval from
			// now, not at once.
			long interval = 12 * 60 * 1000;
			alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval, sender);
		} else {
			alarmMgr.cancel(sender);
		}
	}

	void startScan() {
		// Until ready is set, a tap on Start leaves the user here and starts nothing, as StartTest
		// checks.
		if (ready) {
			startActivity(new Intent(this, Scanner.class));
			// Finishing keeps this screen off the back stack; the last scan step starts it again.
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settings = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
		prefs = settings;
		autoScanListener = new AutoScanPrefListener(this);
		prefs.registerOnSharedPreferenceChangeListener(autoScanListener);
		connection = new AntiSpyConnection(this);
		// The connection fills in scanner once bound, as StartTest checks; onDestroy undoes this
		// binding.
		bindService(new Intent(this, ScannerService.class), connection, BIND_AUTO_CREATE);
		// Runs on every create, so the alarm follows the autoScan preference even when no
		// preference changed.
		scheduleAutoScan(this);

		// Only a launcher start shows the welcome screen, and only until skipWelcomeScreen is set;
		// any other start, such as the one after a scan, shows the main screen.
		if (Intent.ACTION_MAIN.equals(getIntent().getAction()) && !prefs.getBoolean("skipWelcomeScreen", false)) {
			setContentView(R.layout.welcome);
			findViewById(R.id.btnStart).setOnClickListener(new ScannerStartClickListener(this));
			findViewById(R.id.btnWelcomeSkip).setOnClickListener(new WelcomeSkipClickListener(this));
			findViewById(R.id.btnResults).setOnClickListener(new ListNavClickListener(this));
		} else {
			setContentView(R.layout.main);
			// Before any scan the summary falls back to 0, 0, 0 and "-".
			SharedPreferences scan = getSharedPreferences("PROG", MODE_PRIVATE);
			((TextView) findViewById(R.id.txtSummary)).setText(getString(R.string.scanSummary, scan.getInt("spyApps", 0),
					scan.getInt("warnApps", 0), scan.getInt("allApps", 0), scan.getString("lastScan", "-")));
			findViewById(R.id.btnSpyApps).setOnClickListener(new SpyAppsClickListener(this));
			findViewById(R.id.btnWarnApps).setOnClickListener(new WarnAppsClickListener(this));
			findViewById(R.id.btnAllApps).setOnClickListener(new AllAppsClickListener(this));
			findViewById(R.id.btnSafeList).setOnClickListener(new IgnoreAppsClickListener(this));
			findViewById(R.id.btnScan).setOnClickListener(new ScanClickListener(this));
			findViewById(R.id.btnSettings).setOnClickListener(new PreferencesClickListener(this));
		}

		// StartTest calls rateTarget.a directly to bring up the retry dialog.
		rateTarget = new ScanCallbackAdapter(this, (byte) 0);
		rateManager = new com.a.a.a.a.c();
		rateManager.a(rateTarget);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Not cancelable, so the dialog closes only through one of its buttons.
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.app_name).setCancelable(false);
		// Id 0 offers buying, any other id offers a retry; the shared exit button turns autoScan
		// off and finishes, as StartTest checks.
		if (id == 0) {
			builder.setMessage(R.string.notLicensed).setPositiveButton(R.string.buy, new RateDialogClickListener(this, false));
		} else {
			builder.setMessage(R.string.retryLicense).setPositiveButton(R.string.retry, new RateDialogClickListener(this, true));
		}
		return builder.setNegativeButton(R.string.exit, new AutoScanOffClickListener(this)).create();
	}

	@Override
	public void onDestroy() {
		// Matches the bindService in onCreate; without it the connection would leak when the
		// activity is destroyed.
		unbindService(connection);
		super.onDestroy();
	}
}
