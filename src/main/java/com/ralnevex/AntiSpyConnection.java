package com.ralnevex;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Stores the bound ScannerService in activity.scanner; the cast assumes the binder came from
 * ScannerService.onBind.
 */
final class AntiSpyConnection implements ServiceConnection {
	final AntiSpyActivity activity;
	AntiSpyConnection(AntiSpyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName classname, IBinder obj) {
	    // keep a reference to the bound scanner service
	    activity.scanner = ((ScannerBinder)obj).getService();
	}

	@Override
	public final void onServiceDisconnected(ComponentName classname) {
		// the connection to the service was lost
	    activity.scanner = null;
	}
}
