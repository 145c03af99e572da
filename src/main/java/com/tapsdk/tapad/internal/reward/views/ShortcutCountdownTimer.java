package com.tapsdk.tapad.internal.reward.views;

import android.os.CountDownTimer;

/**
 * Counts the browse time still owed while the user is on the ad target, keeping
 * dialog.remainingMillis current; at the end the reward is granted (once).
 */
public final class ShortcutCountdownTimer extends CountDownTimer {
    private final RewardPopupDialog dialog;

    public ShortcutCountdownTimer(RewardPopupDialog dialog, long remainingMillis) {
        super(remainingMillis, 1000L);
        this.dialog = dialog;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        dialog.remainingMillis = millisUntilFinished;
    }

    @Override
    public void onFinish() {
        dialog.remainingMillis = 0L;
        if (!dialog.rewardGranted) {
            RewardPopupDialog.onPinSuccess(dialog);
        }
    }
}
