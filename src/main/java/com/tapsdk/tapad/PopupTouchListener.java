/*
 * Classifies each finished touch by the movement between ACTION_DOWN and ACTION_UP, measured
 * against the platform touch slop. A tap or a swipe-up is forwarded to
 * RewardPopupDialog.handleAction with its action code.
 */
package com.tapsdk.tapad;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tapsdk.tapad.internal.reward.views.RewardPopupDialog;

/**
 * "上滑或点击跳转详情页或第三方应用": a swipe up or a tap on the popup (outside its controls) starts
 * the action. Other gestures do nothing.
 */
public final class PopupTouchListener implements View.OnTouchListener {
    public static final int ACTION_TAP = 2;
    public static final int ACTION_SWIPE_UP = 3;

    private final RewardPopupDialog dialog;
    private float downX;
    private float downY;

    public PopupTouchListener(RewardPopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // The touch slop is in pixels scaled for screen density; it is the distance a touch
            // may wander before the platform treats it as a drag.
            int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
            float dx = event.getX() - downX;
            float dy = event.getY() - downY;
            // A swipe-up needs upward travel past the slop that is larger than the horizontal
            // travel. With slop 24, dx=10 and dy=-40 is a swipe; dx=50 and dy=-40 is neither a
            // swipe nor a tap.
            if (-dy > slop && -dy > Math.abs(dx)) {
                RewardPopupDialog.handleAction(dialog, ACTION_SWIPE_UP);
            } else if (Math.abs(dx) <= slop && Math.abs(dy) <= slop) {
                RewardPopupDialog.handleAction(dialog, ACTION_TAP);
            }
        }
        // Consuming ACTION_DOWN is what makes the matching ACTION_UP reach this listener. Every
        // other event is consumed too, with no action.
        return true;
    }
}
