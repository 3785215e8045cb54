/*
 * Callback adapter that reports back to AntiSpyActivity through its ready flag and dialogs. a(int)
 * clears ready and, unless the activity is finishing, shows dialog 0 or 1. a() sets ready, and b()
 * has no effect.
 */
package com.ralnevex;

final class ScanCallbackAdapter implements com.a.a.a.a.m {
	final AntiSpyActivity activity;
	private ScanCallbackAdapter(AntiSpyActivity activity) {
		this.activity = activity;
	}

	ScanCallbackAdapter(AntiSpyActivity activity, byte ignored) {
		this(activity);
	}
	
    @Override
    public final void a(final int i) {
    	if (activity.isFinishing()) {
    		// Clearing ready even while finishing keeps ScannerStartClickListener from opening the
    		// scanner.
    		activity.ready = false;
    		return;
    	}
    	activity.ready = false;
        // result 291 shows dialog 1, anything else dialog 0
        activity.showDialog(i != 291 ? 0 : 1);
    }

    @Override
    public final void a() {
    	// Set before the finishing check, so ScannerStartClickListener is enabled either way.
    	activity.ready = true;
    	if (activity.isFinishing())
            return;
    }

    @Override
    public final void b() {
        if(activity.isFinishing())
            return;
    }
}
