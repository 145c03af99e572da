package com.tapsdk.tapad;

// Delivers a pin's success on the main thread, unless there is no callback or the activity is finishing.
public final class PinSuccessRunnable implements Runnable {
    private final ShortcutPinner pinner;

    public PinSuccessRunnable(ShortcutPinner pinner) {
        this.pinner = pinner;
    }

    @Override
    public void run() {
        if (pinner.callback == null || pinner.activity.isFinishing()) {
            return;
        }
        pinner.callback.onSuccess();
    }
}
