package com.tapsdk.tapad.internal.reward.views;

import android.view.View;

// A tap on the in-popup banner starts the popup's action.
public final class NotificationClickListener implements View.OnClickListener {
    public static final int ACTION_TYPE = 4;

    private final RewardPopupDialog dialog;

    public NotificationClickListener(RewardPopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        RewardPopupDialog.handleAction(dialog, ACTION_TYPE);
    }
}
