/*
 * Tries to put the guide hand over the popup's button until dialog.placeHand succeeds. An instance
 * can be registered as the button's layout listener, and it can also be posted as a Runnable.
 * holder is a one-slot array that the registering code shares with it. A successful try detaches
 * whatever listener sits in that slot, so a posted retry can remove a different registered
 * instance.
 */
package com.tapsdk.tapad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tapsdk.tapad.internal.reward.views.RewardPopupDialog;
import com.tapsdk.tapad.internal.reward.views.RewardPopupHandView;

// Places the hand each time the button is laid out (or when run), then removes holder[0].
public class LayoutChangeListener implements View.OnLayoutChangeListener, Runnable {
    private final ViewGroup parent;
    private final TextView btn;
    private final RewardPopupHandView hand;
    private final RewardPopupDialog dialog;
    /**
     * The listener to detach is read from here on each success, not fixed at construction, so the
     * slot can be filled after this object is built.
     */
    private final View.OnLayoutChangeListener[] holder;

    public LayoutChangeListener(ViewGroup parent, TextView btn, RewardPopupHandView hand, RewardPopupDialog dialog,
                                View.OnLayoutChangeListener[] holder) {
        this.parent = parent;
        this.btn = btn;
        this.hand = hand;
        this.dialog = dialog;
        this.holder = holder;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The changed bounds are not passed on; run decides from btn, hand and parent alone.
        run();
    }

    @Override
    public void run() {
        // A false result leaves the listener attached, so the next layout pass of the button tries
        // again.
        if (dialog.placeHand(hand, btn, parent)) {
            btn.removeOnLayoutChangeListener(holder[0]);
        }
    }
}
