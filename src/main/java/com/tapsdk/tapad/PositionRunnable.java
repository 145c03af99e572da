package com.tapsdk.tapad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tapsdk.tapad.internal.reward.views.RewardPopupDialog;
import com.tapsdk.tapad.internal.reward.views.RewardPopupHandView;

// The posted retry of placeHand; on success the layout listener (holder[0]) is no longer needed.
public final class PositionRunnable implements Runnable {
    private final ViewGroup parent;
    private final TextView btn;
    private final RewardPopupHandView hand;
    private final RewardPopupDialog dialog;
    private final View.OnLayoutChangeListener[] holder;

    public PositionRunnable(ViewGroup parent, TextView btn, RewardPopupHandView hand, RewardPopupDialog dialog,
                            View.OnLayoutChangeListener[] holder) {
        this.parent = parent;
        this.btn = btn;
        this.hand = hand;
        this.dialog = dialog;
        this.holder = holder;
    }

    @Override
    public void run() {
        if (dialog.placeHand(hand, btn, parent)) {
            btn.removeOnLayoutChangeListener(holder[0]);
        }
    }
}
