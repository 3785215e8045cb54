/*
 * Tests the list screens, the details screen and the preferences after fake packages are scanned.
 * Each test installs packages and runs a scan as the alarm would. It then walks the screens from
 * the main screen, checking headings, shield icons, row order, dialogs, and the intents for
 * uninstall and the store page. State passes between screens through the static
 * MyListActivity.selectedPackage and the ScannerService lists.
 */
package com.ralnevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceScreen;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
	/**
	 * Together these put an ordinary installed package on the warning list, which these tests rely
	 * on.
	 */
	static final String[] WATCHED = {ScanTest.BOOT, ScanTest.READ_SMS};

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Opens a list from a fresh main screen and checks its heading, its shield drawable, and that
	 * the adapter holds exactly the given packages in that order.
	 */
	private static MyListActivity list(int button, int label, int shield, String... packages) {
		MyListActivity list = Host.click(Host.main(), button, MyListActivity.class);
		assertEquals(list.getString(label), text(list.getWindow().getDecorView(), R.id.listLabel));
		assertEquals(shield, shadowOf(((ImageView) list.findViewById(R.id.listIcon)).getDrawable()).getCreatedFromResId());
		ListAdapter adapter = list.getListAdapter();
		assertEquals(packages.length, adapter.getCount());
		for (int i = 0; i < packages.length; i++) {
			assertEquals(packages[i], adapter.getItem(i));
		}
		return list;
	}

	private static AppDetails tap(MyListActivity list, int position) {
		// A click on the row starts AppDetails, which next then runs.
		list.getListView().performItemClick(null, position, 0);
		return Host.next(AppDetails.class);
	}

	@Test
	public void listsShowEachKindOfScannedApp() {
		Host.install("org.example.warn", 0, WATCHED);
		Host.install("com.spybubble", 0);
		Host.install("org.example.notes", 0);
		Host.install("com.whatsapp", 0);
		// The safe list comes from ignoreList and shows sorted, so "z,a," comes out as a then z;
		// these names need not be installed.
		Host.prefs("PROG").edit().putString("ignoreList", "org.example.z,org.example.a,").commit();
		Host.scanNow();
		list(R.id.btnSpyApps, R.string.spyAppsLabel, R.drawable.shield_red, "com.spybubble");
		list(R.id.btnWarnApps, R.string.warnAppsLabel, R.drawable.shield_orange, "org.example.warn");
		list(R.id.btnSafeList, R.string.safeAppsLabel, R.drawable.shield_orange, "org.example.a", "org.example.z");
		// All apps holds only the packages on no other list, sorted by name, and includes the
		// app's own package.
		MyListActivity all = list(R.id.btnAllApps, R.string.allAppsLabel, R.drawable.shield_green, "com.ralnevex", "com.whatsapp", "org.example.notes");
		// Position 2 is org.example.notes; its row shows the label Host.install gave it, not the
		// package name.
		View row = all.getListAdapter().getView(2, null, all.getListView());
		assertEquals("App org.example.notes", text(row, R.id.rowLabel));
		assertNotNull(((ImageView) row.findViewById(R.id.rowIcon)).getDrawable());

		// The title ends with the app label, so stripping the prefix leaves the package name.
		assertEquals("org.example.notes", tap(all, 2).getTitle().toString().replace("Application Details - App ", ""));
		assertEquals("org.example.notes", MyListActivity.selectedPackage);
		// Back from a list reopens the main screen.
		all.onBackPressed();
		Host.next(AntiSpyActivity.class);
	}

	@Test
	public void emptyListsShowTheNoAppsDialogOrOpenScanner() {
		// With only the app itself installed, the warning list is empty, so the no-apps dialog
		// shows and its button returns to the main screen.
		Host.scanNow();
		Host.click(Host.main(), R.id.btnWarnApps, MyListActivity.class);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(Html.fromHtml(Host.app().getString(R.string.noapps)).toString(), text(dialog.getWindow().getDecorView(), R.id.dialogText));
		dialog.findViewById(R.id.dialogButton).performClick();
		Host.next(AntiSpyActivity.class);

		// An empty allApps is treated as no scan yet, so the list button opens the Scanner
		// instead.
		ScannerService.allApps = new ArrayList();
		Host.click(Host.main(), R.id.btnWarnApps, MyListActivity.class);
		Host.next(Scanner.class);
	}

	@Test
	public void detailsShowTheAppAndItsActions() {
		Host.install("org.example.warn", 0, WATCHED);
		Host.install("com.whatsapp", 0);
		Host.install("org.example.system", ApplicationInfo.FLAG_SYSTEM);
		// Even with a Spanned label, the details text still compares equal to the plain string.
		shadowOf(Host.app().getPackageManager()).getInternalMutablePackageInfo("org.example.warn").applicationInfo.nonLocalizedLabel = Html.fromHtml("<b>App</b> org.example.warn");
		Host.scanNow();
		AppDetails details = tap(list(R.id.btnWarnApps, R.string.warnAppsLabel, R.drawable.shield_orange, "org.example.warn"), 0);
		View screen = details.getWindow().getDecorView();
		assertEquals("App org.example.warn", text(screen, R.id.label));
		assertEquals("org.example.warn", text(screen, R.id.packageName));
		assertNotNull(((ImageView) details.findViewById(R.id.icon)).getDrawable());
		assertEquals(View.GONE, details.findViewById(R.id.txtSystemApp).getVisibility());
		// Each permission is a bullet line ending in a newline, in the order shown here.
		assertEquals("\u25CF " + details.getString(R.string.RECEIVE_BOOT_COMPLETED) + "\n\u25CF " + details.getString(R.string.READ_SMS) + "\n", text(screen, R.id.txtPermissions));
		assertTrue(text(screen, R.id.txtInstallDate).startsWith(details.getString(R.string.installDate) + ": "));
		details.findViewById(R.id.btnUninstall).performClick();
		Intent uninstall = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE + " package:org.example.warn", uninstall.getAction() + " " + uninstall.getDataString());
		details.findViewById(R.id.btnInfo).performClick();
		assertEquals("market://details?id=org.example.warn", shadowOf(details).getNextStartedActivity().getDataString());

		MyListActivity.selectedPackage = "com.whatsapp";
		screen = Robolectric.buildActivity(AppDetails.class).setup().get().getWindow().getDecorView();
		// com.whatsapp counts as safe without being in ignoreList, and its details label says so;
		// the text matched is Russian.
		assertTrue(text(screen, R.id.txtPermissionsLabel).contains("белом списке"));
		MyListActivity.selectedPackage = "org.example.system";
		details = Robolectric.buildActivity(AppDetails.class).setup().get();
		assertEquals(details.getString(R.string.noSpecialPerms), text(details.getWindow().getDecorView(), R.id.txtPermissionsLabel));
		assertEquals(details.getString(R.string.systemApp), text(details.getWindow().getDecorView(), R.id.txtSystemApp));
		assertEquals(View.GONE, details.findViewById(R.id.btnUninstall).getVisibility());
		// A package that is not installed sends the details screen straight to the Scanner.
		MyListActivity.selectedPackage = "org.example.gone";
		Robolectric.buildActivity(AppDetails.class).setup();
		Host.next(Scanner.class);
	}

	/**
	 * Taps the safe-list box and checks its new state and the dialog message. It then presses the
	 * dialog button, which IgnoreToggleListener handles, and checks the stored ignoreList.
	 */
	private static void toggleSafeList(AppDetails details, boolean checked, int message, String ignoreList) {
		CheckBox box = (CheckBox) details.findViewById(R.id.btnSkip);
		box.performClick();
		assertEquals(checked, box.isChecked());
		assertEquals(details.getString(message), text(details.dialog.getWindow().getDecorView(), R.id.dialogText));
		details.dialog.findViewById(R.id.dialogButton).performClick();
		assertFalse(details.dialog.isShowing());
		assertEquals(ignoreList, Host.prefs("PROG").getString("ignoreList", null));
	}

	@Test
	public void safeListTakesAnAppOutOfTheWarnings() {
		Host.install("org.example.warn", 0, WATCHED);
		Host.install("org.example.other", 0, WATCHED);
		Host.prefs("PROG").edit().putString("ignoreList", "org.example.other,").commit();
		Host.scanNow();
		AppDetails details = tap(list(R.id.btnWarnApps, R.string.warnAppsLabel, R.drawable.shield_orange, "org.example.warn"), 0);
		// The new name is appended after the existing one with its own trailing comma.
		toggleSafeList(details, true, R.string.safeListExplain, "org.example.other,org.example.warn,");
		// A rescan drops the listed package from the warnings.
		Host.scanNow();
		assertFalse(ScannerService.warnApps.contains("org.example.warn"));
		// The safe list is sorted, so org.example.warn is row 1 after org.example.other.
		details = tap(list(R.id.btnSafeList, R.string.safeAppsLabel, R.drawable.shield_orange, "org.example.other", "org.example.warn"), 1);
		// Unticking removes only that name and leaves the other entry as it was.
		toggleSafeList(details, false, R.string.safeListRemove, "org.example.other,");
	}

	@Test
	public void preferencesShowTheSettingsAndTheIconRow() {
		Preferences preferences = Host.click(Host.main(), R.id.btnSettings, Preferences.class);
		PreferenceScreen screen = preferences.getPreferenceScreen();
		// Five entries: four checkboxes that all start on, then the row at position 4 that opens
		// the app's store page.
		assertEquals(5, screen.getPreferenceCount());
		for (int i = 0; i < 4; i++) {
			assertTrue(((CheckBoxPreference) screen.getPreference(i)).isChecked());
		}
		ListView listView = preferences.getListView();
		// The row view is built first, so the click has a real view to pass.
		View row = listView.getAdapter().getView(4, null, listView);
		listView.performItemClick(row, 4, 0);
		assertEquals("market://details?id=com.ralnevex", shadowOf(preferences).getNextStartedActivity().getDataString());
		// Back from the preferences reopens the main screen.
		preferences.onBackPressed();
		Host.next(AntiSpyActivity.class);
	}
}
