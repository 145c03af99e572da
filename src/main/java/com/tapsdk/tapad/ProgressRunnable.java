package com.tapsdk.tapad;

import com.tapsdk.tapad.internal.ui.views.DownloadProgressOverlay;

// One step of the overlay's progress animation; it posts itself again until the target is reached.
public class ProgressRunnable implements Runnable {
    private static final float STEP = 0.02F;
    private static final long FRAME_MS = 16L;

    private final DownloadProgressOverlay overlay;

    public ProgressRunnable(DownloadProgressOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void run() {
        overlay.progress = Math.min(overlay.targetProgress, overlay.progress + STEP);
        overlay.invalidate();
        if (overlay.progress < overlay.targetProgress && overlay.animating.get()) {
            overlay.handler.postDelayed(this, FRAME_MS);
        } else {
            overlay.animating.set(false);
        }
    }
}
