/*
 * Test helpers built on Robolectric's shadows. They install fake packages and run the main looper.
 * They also pick up the activities and services the app asked the system to start, then build and
 * run them as the system would. Tests chain them along the app's flow: a button is clicked, then
 * next runs whatever activity it started. scanNow and scan cover the two ways a scan starts, from
 * the alarm and from the welcome screen.
 */
package com.ralnevex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The host's part that the tests share: installed packages, started activities and services. */
final class Host {
	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs(String name) {
		return app().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	static SharedPreferences settings() {
		// The default preferences file the app opens as its package name plus "_preferences".
		return prefs("com.ralnevex_preferences");
	}

	static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
	}

	static void idle() {
		// Robolectric's paused looper holds posted work and broadcasts until this runs them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void install(String name, int flags, String... permissions) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.requestedPermissions = permissions;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = name;
		info.applicationInfo.flags = flags;
		// Tests expect this "App " prefix on list rows and the details screen.
		info.applicationInfo.nonLocalizedLabel = "App " + name;
		info.applicationInfo.sourceDir = "/data/app/" + name + ".apk";
		shadowOf(app().getPackageManager()).installPackage(info);
		// Each fake app gets an icon, so rows and details have a drawable to check.
		shadowOf(app().getPackageManager()).setApplicationIcon(name, new ColorDrawable(Color.RED));
	}

	/** Runs the activity that the app started last, which must be of the given type. */
	static <T extends Activity> T next(Class<T> type) {
		Intent intent = shadowOf(app()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup runs create, start and resume with the intent the app sent, so the activity sees
		// its action and extras.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	static <T extends Activity> T click(Activity activity, int id, Class<T> type) {
		activity.findViewById(id).performClick();
		return next(type);
	}

	/** The main screen, as the app opens it after a scan, a list or the preferences. */
	static AntiSpyActivity main() {
		// Binds first because onCreate binds ScannerService; the plain intent has no ACTION_MAIN,
		// so the main screen shows rather than the welcome screen.
		Launch.bindScanner();
		AntiSpyActivity main = Robolectric.buildActivity(AntiSpyActivity.class).setup().get();
		idle();
		return main;
	}

	/** A scan as the auto scan's alarm starts it. */
	static void scanNow() {
		app().sendBroadcast(new Intent(app(), AlarmReceiver.class));
		// The broadcast reaches AlarmReceiver only when the looper runs, and only then has it
		// asked for the service.
		idle();
		runStartedService();
	}

	/** Runs the ScannerService that the app started, as the system would. */
	static void runStartedService() {
		Intent intent = shadowOf(app()).getNextStartedService();
		assertEquals(ScannerService.class.getName(), intent.getComponent().getClassName());
		// Start id 1 with no flags delivers the intent as a first start would.
		Robolectric.buildService(ScannerService.class, intent).create().startCommand(0, 1);
	}

	/** From the welcome screen: Skip, the Scanner, its service and its thread, until the Scanner is done. */
	static Scanner scan() throws InterruptedException {
		Scanner scanner = click(Launch.launch(), R.id.btnWelcomeSkip, Scanner.class);
		runStartedService();
		// The scan thread runs for real, so this polls up to 500 times at 10 ms, five seconds in
		// all, running posted steps until the last step finishes the Scanner.
		for (int i = 0; i < 500 && !scanner.isFinishing(); i++) {
			Thread.sleep(10);
			idle();
		}
		return scanner;
	}
}
