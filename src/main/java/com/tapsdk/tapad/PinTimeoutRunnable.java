package com.tapsdk.tapad;

/**
 * Runs 1.5 s after a pin request that has no result yet. While the activity's window has no focus
 * (the system's pin dialog is up) it waits another 1.5 s; the launcher sends nothing when the user
 * cancels, so a focused window with no result ends the request as not completed.
 */
public final class PinTimeoutRunnable implements Runnable {
    private final ShortcutPinner pinner;

    public PinTimeoutRunnable(ShortcutPinner pinner) {
        this.pinner = pinner;
    }

    @Override
    public void run() {
        if (!ShortcutPinner.isWindowFocused(pinner)) {
            pinner.mainHandler.postDelayed(this, 1500L);
            return;
        }
        pinner.reportResult(null, "timeout", "Shortcut pinning timed out.");
        pinner.finish("快捷方式添加未完成");
    }
}
