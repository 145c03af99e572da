package com.tapsdk.tapad;

import com.tapsdk.tapad.internal.reward.views.RewardPopupDialog;

// Ends a pin attempt that the launcher has not answered 1.5 s after the request, as a failure.
public final class ShortcutTimeoutTask implements Runnable {
    private final RewardPopupDialog dialog;

    public ShortcutTimeoutTask(RewardPopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (!dialog.pinInProgress.get()) {
            return;
        }
        PendingPinRequest request = dialog.pinRequest;
        if (request != null && request.released.compareAndSet(false, true)) {
            request.registry.release(request.request);
        }
        dialog.reportResult(null, "timeout", "Shortcut pinning timed out.");
        dialog.showPinFailure("快捷方式添加未完成");
    }
}
