/*
 * Carries one count from the scan thread to the UI thread, where views may be touched; the count
 * is fixed when posted, so later changes to scannedCount do not alter it.
 */
package com.ralnevex;

import android.content.Intent;

// Posted to the Scanner's handler: shows one count; the last one opens the main screen.
final class ScanStepRunnable implements Runnable {
	final Scanner scanner;
	private final int count;

	ScanStepRunnable(Scanner scanner, int count) {
		this.scanner = scanner;
		this.count = count;
	}

	@Override
	public final void run() {
		scanner.progressBar.setProgress(count);
		if (count == scanner.totalCount) {
			scanner.startActivity(new Intent(scanner, AntiSpyActivity.class));
			scanner.finish();
		}
	}
}
