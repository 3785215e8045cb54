/*
 * Receives the repeating alarm that scheduleAutoScan sets and starts ScannerService, which then
 * runs one scan.
 */
package com.ralnevex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// The auto scan's alarm: starts a scan that notifies the user.
public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// The flag is static, so it must be set before the start rather than passed in the Intent.
		ScannerService.silentScan = false;
		context.startService(new Intent(context, ScannerService.class));
	}
}
