/*
 * Lets a client bound in the same process reach the running ScannerService itself through
 * getService.
 */
package com.ralnevex;

import android.os.Binder;

// Handed to bound clients by ScannerService.onBind.
final class ScannerBinder extends Binder {
	private final ScannerService service;

	ScannerBinder(ScannerService service) {
		this.service = service;
	}

	ScannerService getService() {
		return service;
	}
}
