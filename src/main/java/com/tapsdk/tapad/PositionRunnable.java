/*
 * Has the same placement logic as LayoutChangeListener under its own type, so it can be posted as
 * a Runnable. Each run tries once and, on success, detaches whatever listener holder[0] holds.
 */
package com.tapsdk.tapad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tapsdk.tapad.internal.reward.views.RewardPopupDialog;
import com.tapsdk.tapad.internal.reward.views.RewardPopupHandView;

// The posted one-off retry of the same placement.
public final class PositionRunnable extends LayoutChangeListener {

    public PositionRunnable(ViewGroup parent, TextView btn, RewardPopupHandView hand, RewardPopupDialog dialog,
                            View.OnLayoutChangeListener[] holder) {
        super(parent, btn, hand, dialog, holder);
    }
}
