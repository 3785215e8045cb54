/*
 * Tests the first screens: the dialog shown on launch and its buttons, the welcome screen's Skip,
 * the main screen's buttons, and the auto-scan preference with its alarm. Under Robolectric a
 * launch always shows the refused dialog for id 0, which the tests take as given.
 */
package com.ralnevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceScreen;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * Returns the newest dialog after checking that it is showing with the given message.
	 */
	private static AlertDialog dialog(String message) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Runs the work the button posted before the test checks its effects.
		Host.idle();
	}

	@Test
	public void launchShowsWelcomeBehindRefusedLicence() {
		AntiSpyActivity activity = Launch.launch();
		// The binder from Launch.bindScanner has already reached the activity's connection.
		assertNotNull(activity.scanner);
		AlertDialog refused = dialog(activity.getString(R.string.notLicensed));
		// Start does nothing while ready is false, so no activity starts and this one stays open.
		activity.findViewById(R.id.btnStart).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());

		refused.dismiss();
		// With the first dialog dismissed, this code brings up the retry dialog; its positive
		// button brings the refused dialog back and leaves ready false.
		activity.rateTarget.a(291);
		press(dialog(activity.getString(R.string.retryLicense)), DialogInterface.BUTTON_POSITIVE);
		assertTrue(refused.isShowing());
		assertFalse(activity.ready);
	}

	@Test
	public void exitAndBuyTurnAutoScanOff() {
		AntiSpyActivity activity = Launch.launch();
		assertNotNull(Host.alarms().peekNextScheduledAlarm());
		// Exit writes autoScan false, removes the alarm and finishes the activity.
		press(dialog(activity.getString(R.string.notLicensed)), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(Host.settings().getBoolean("autoScan", true));
		assertNull(Host.alarms().peekNextScheduledAlarm());
		assertTrue(activity.isFinishing());

		activity = Launch.launch();
		// Setting autoScan back on schedules the alarm at once, through the preference listener
		// registered in onCreate.
		Host.settings().edit().putBoolean("autoScan", true).commit();
		assertNotNull(Host.alarms().peekNextScheduledAlarm());
		// Buy opens the app's store page and also turns autoScan off.
		press(dialog(activity.getString(R.string.notLicensed)), DialogInterface.BUTTON_POSITIVE);
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=com.ralnevex", market.getDataString());
		assertFalse(Host.settings().getBoolean("autoScan", true));
		assertNull(Host.alarms().peekNextScheduledAlarm());
	}

	@Test
	public void skipOpensScannerAndLaterLaunchesShowMain() {
		Host.click(Launch.launch(), R.id.btnWelcomeSkip, Scanner.class);
		// Skip stores skipWelcomeScreen, so the next launcher start shows the main screen.
		assertTrue(Host.settings().getBoolean("skipWelcomeScreen", false));
		assertNotNull(Launch.launch().findViewById(R.id.txtSummary));
	}

	@Test
	public void mainScreenShowsLastScanAndOpensListsAndSettings() {
		// The main screen builds its summary from these PROG values.
		Host.prefs("PROG").edit().putInt("spyApps", 1).putInt("warnApps", 2).putInt("allApps", 3).putString("lastScan", "today").commit();
		AntiSpyActivity main = Host.main();
		assertEquals(main.getString(R.string.scanSummary, 1, 2, 3, "today"), ((TextView) main.findViewById(R.id.txtSummary)).getText().toString());
		int[] buttons = {R.id.btnSpyApps, R.id.btnWarnApps, R.id.btnAllApps, R.id.btnSafeList};
		String[] modes = {"spyApps", "warnApps", "allApps", "ignoreApps"};
		// Each list button sets listMode before it starts the list screen.
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(MyListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
			assertEquals(modes[i], AntiSpyActivity.listMode);
		}
		Host.click(main, R.id.btnSettings, Preferences.class);
	}

	@Test
	public void autoScanPreferenceCancelsAndSetsTheAlarm() {
		// With the welcome screen skipped, a launcher start reaches the main screen and its
		// settings button.
		Host.settings().edit().putBoolean("skipWelcomeScreen", true).commit();
		Preferences preferences = Host.click(Launch.launch(), R.id.btnSettings, Preferences.class);
		PreferenceScreen screen = preferences.getPreferenceScreen();
		// Row 0 is the autoScan checkbox: one click turns it off and cancels the alarm, a second
		// sets an alarm aimed at AlarmReceiver again.
		screen.onItemClick(null, null, 0, 0);
		assertFalse(Host.settings().getBoolean("autoScan", true));
		assertNull(Host.alarms().peekNextScheduledAlarm());
		screen.onItemClick(null, null, 0, 0);
		assertEquals(AlarmReceiver.class.getName(), shadowOf(Host.alarms().peekNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
	}
}
