/*
 * Works with ScanStepRunnable: counts below totalCount only move the progress bar, while the
 * single count posted after the loop equals totalCount and opens the main screen.
 */
package com.ralnevex;

// Runs on a thread of its own: steps through the Scanner's packages and posts each count to the UI.
final class ScanProgressRunnable implements Runnable {
	final Scanner scanner;

	ScanProgressRunnable(Scanner scanner) {
		this.scanner = scanner;
	}

	@Override
	public final void run() {
		while (scanner.scannedCount < scanner.totalCount) {
			scanner.scannedCount = scanner.advanceProgress();
			// This check keeps the final count from being posted twice, since the post after the
			// loop already sends it.
			if (scanner.scannedCount < scanner.totalCount) {
				scanner.handler.post(new ScanStepRunnable(scanner, scanner.scannedCount));
			}
		}
		scanner.scanComplete = 1;
		// the last step opens the main screen
		scanner.handler.post(new ScanStepRunnable(scanner, scanner.scannedCount));
	}
}
