/*
 * Tests how a scan sorts installed packages and what it reports: the counts saved to PROG, the
 * static ScannerService lists, and the notification the app posts. Scans start three ways here:
 * from the Scanner screen, which stays silent, from AlarmReceiver directly, and from the alarm the
 * boot broadcast schedules. The settings tests turn preferences off between scans and check
 * whether a new notification appears.
 */
package com.ralnevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
	/**
	 * Full permission names as the fake packages request them.
	 */
	static final String BOOT = "android.permission.RECEIVE_BOOT_COMPLETED";
	static final String READ_SMS = "android.permission.READ_SMS";

	private static ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE));
	}

	@Test
	public void scanFromScannerScreenSavesCountsSilently() throws Exception {
		Host.install("com.spybubble", 0);
		Host.install("org.example.notes", 0);
		Scanner scanner = Host.scan();
		// Three packages in all, the two installed here plus the app's own, and the bar ends at
		// its maximum.
		assertEquals(3, scanner.progressBar.getMax());
		assertEquals(3, scanner.progressBar.getProgress());
		// A scan started from the Scanner screen posts no notification.
		assertEquals(0, notifications().size());
		assertEquals(1, Host.prefs("PROG").getInt("spyApps", -1));
		assertEquals(2, Host.prefs("PROG").getInt("allApps", -1));
		AntiSpyActivity main = Host.next(AntiSpyActivity.class);
		String shown = ((TextView) main.findViewById(R.id.txtSummary)).getText().toString();
		// The summary shows the spy, warning and all counts with the saved lastScan text.
		assertEquals(main.getString(R.string.scanSummary, 1, 0, 2, Host.prefs("PROG").getString("lastScan", null)), shown);
	}

	@Test
	public void scanSortsPackagesByTheRules() {
		Host.install("com.spybubble", 0, READ_SMS);
		Host.install("org.example.warn", 0, BOOT, READ_SMS);
		// READ_SMS with these other permissions is not enough: org.example.low lands only in all
		// apps.
		Host.install("org.example.low", 0, READ_SMS, "android.permission.RECEIVE_SMS", "android.permission.RECORD_AUDIO");
		// com.whatsapp.beta is treated as safe despite requesting the same permissions as
		// org.example.warn.
		Host.install("com.whatsapp.beta", 0, BOOT, READ_SMS);
		Host.install("org.example.ignored", 0, BOOT, READ_SMS);
		// A system package stays off the warning list while ignoreSystemApps is left at its
		// default.
		Host.install("org.example.system", ApplicationInfo.FLAG_SYSTEM, BOOT, READ_SMS);
		Host.install("org.example.boot", 0, READ_SMS, "android.permission.PROCESS_OUTGOING_CALLS");
		// org.example.boot lacks the boot permission but has a boot receiver, which counts the
		// same: its permission list below ends with the boot entry.
		ResolveInfo receiver = new ResolveInfo();
		receiver.activityInfo = new ActivityInfo();
		receiver.activityInfo.packageName = "org.example.boot";
		shadowOf(Host.app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_BOOT_COMPLETED), receiver);
		Host.prefs("PROG").edit().putString("ignoreList", "org.example.ignored,").commit();
		Host.scanNow();

		assertEquals(Arrays.asList("com.spybubble"), ScannerService.spyApps);
		assertEquals(Arrays.asList("org.example.warn", "org.example.boot"), ScannerService.warnApps);
		assertTrue(ScannerService.allApps.containsAll(Arrays.asList("org.example.low", "com.whatsapp.beta", "org.example.ignored", "org.example.system")));
		assertTrue(ScannerService.safeApps.containsAll(Arrays.asList("com.whatsapp.beta", "org.example.ignored")));
		// Permissions appear as their string resources, the requested ones first in order and the
		// boot receiver's entry last.
		assertEquals(Arrays.asList(Host.app().getString(R.string.READ_SMS), Host.app().getString(R.string.PROCESS_OUTGOING_CALLS),
				Host.app().getString(R.string.RECEIVE_BOOT_COMPLETED)), ScannerService.permissionsByPackage.get("org.example.boot"));

		// Turning ignoreSystemApps off makes the next scan warn about the system package.
		Host.settings().edit().putBoolean("ignoreSystemApps", false).commit();
		Host.scanNow();
		assertTrue(ScannerService.warnApps.contains("org.example.system"));
		// A rescan rebuilds safeApps instead of adding to it, so the safe package appears once.
		assertEquals(1, Collections.frequency(ScannerService.safeApps, "com.whatsapp.beta"));
	}

	@Test
	public void autoScanAfterBootNotifiesOfSpyApps() {
		Host.install("com.spybubble", 0);
		Host.install("org.example.warn", 0, BOOT, READ_SMS);
		// The boot broadcast schedules the alarm; firing it runs AlarmReceiver, which asks for the
		// service.
		Host.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Host.idle();
		Host.alarms().fireAlarm(Host.alarms().peekNextScheduledAlarm());
		Host.idle();
		Host.runStartedService();

		Notification notification = notifications().getNotification(203692);
		// One spy app gives the spy icon and the single-app message with its placeholder filled
		// in.
		assertEquals(R.drawable.notify_spy, notification.icon);
		assertEquals(Host.app().getString(R.string.summaryMsgSpySingle).replace("<NUM>", "1"), notification.tickerText.toString());
		// The notification opens the list screen, which shows the spy list when run with that
		// intent.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		MyListActivity list = Robolectric.buildActivity(MyListActivity.class, open).setup().get();
		assertEquals(list.getString(R.string.spyAppsLabel), ((TextView) list.findViewById(R.id.listLabel)).getText().toString());
	}

	@Test
	public void notificationsFollowTheSettings() {
		Host.install("org.example.warn", 0, BOOT, READ_SMS);
		Host.install("org.example.warn2", 0, BOOT, READ_SMS);
		Host.scanNow();
		Notification notification = notifications().getNotification(203692);
		assertEquals(R.drawable.notify_warning, notification.icon);
		// Two warnings use the plural message and set listMode to the warning list.
		assertEquals(Host.app().getString(R.string.summaryMsgWarnMultiple).replace("<NUM>", "2"), notification.tickerText.toString());
		assertEquals("warnApps", AntiSpyActivity.listMode);

		NotificationManager manager = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
		// Clearing the old notification lets the null checks tell a new post from a leftover.
		manager.cancelAll();
		// With enableWarnings off, a warning-only scan posts nothing; adding a spy app then brings
		// the spy notification back.
		Host.settings().edit().putBoolean("enableWarnings", false).commit();
		Host.scanNow();
		assertNull(notifications().getNotification(203692));
		Host.install("com.spybubble", 0);
		Host.scanNow();
		assertEquals(R.drawable.notify_spy, notifications().getNotification(203692).icon);

		manager.cancelAll();
		// enableNotifications off stops the spy notification too.
		Host.settings().edit().putBoolean("enableNotifications", false).commit();
		Host.scanNow();
		assertNull(notifications().getNotification(203692));
	}
}
