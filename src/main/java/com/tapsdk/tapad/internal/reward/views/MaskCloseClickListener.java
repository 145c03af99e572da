package com.tapsdk.tapad.internal.reward.views;

import android.view.View;

// The corner close: tells the listener, then dismisses the popup.
public final class MaskCloseClickListener implements View.OnClickListener {
    private final RewardPopupDialog dialog;

    public MaskCloseClickListener(RewardPopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.listener != null) {
            dialog.listener.onClosed();
        }
        dialog.dismissAllowingStateLoss();
    }
}
