/*
 * Runs the launcher path under Robolectric and prints the visible text of the screen and of any
 * showing dialog, for reading by eye; it asserts nothing. The other tests reuse launch and
 * bindScanner.
 */
package com.ralnevex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start: runs the app from the launcher under Robolectric and prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	/** The host's part: bindService gets ScannerService's own binder. */
	static void bindScanner() {
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric binds nothing by itself; mapping the component to a real ScannerService's
		// onBind result gives the activity's connection a working binder.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ScannerService.class),
				Robolectric.buildService(ScannerService.class).create().get().onBind(null));
	}

	static AntiSpyActivity launch() {
		bindScanner();
		// ACTION_MAIN with the launcher category is what makes AntiSpyActivity choose the welcome
		// screen.
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		AntiSpyActivity activity = Robolectric.buildActivity(AntiSpyActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static void print(View view, StringBuilder out) {
		// A hidden or gone view is skipped with all its children, so only what the user could see
		// is printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty text views add nothing, so blank lines never appear in the output.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	@Test
	public void start() {
		AntiSpyActivity activity = launch();
		StringBuilder out = new StringBuilder("== screen\n");
		print(activity.getWindow().getDecorView(), out);
		// Only the newest dialog is printed, and only while it is still showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			out.append("== dialog\n");
			print(dialog.getWindow().getDecorView(), out);
		}
		System.out.print(out);
	}
}
