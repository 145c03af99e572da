/*
 * A tap on the button toggles the bubble's visibility and tells bubbleListener about the change;
 * taps on the bubble are wired up in setBubbleView. Without a bubble, both toggling and
 * setInteractionText do nothing, so setBubbleView must come first. The listener is optional and
 * can be set at any time.
 */
package com.tapsdk.tapad.internal.ui.views.video;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The pause button over the video. A tap shows the bubble (onBubbleShown) or hides it
 * (onBubbleVisibleChanged(false)); a tap on the shown bubble is onBubbleVisibleChanged(true),
 * unless the listener declines it.
 */
public class ControlPausedButtonFrameLayout extends FrameLayout {
    public PauseBubbleView bubbleView;
    public BubbleVisibleChangedListener bubbleListener;

    public ControlPausedButtonFrameLayout(Context context) {
        super(context);
        setBackgroundColor(0x99000000);
        TextView label = new TextView(context);
        label.setText("暂停");
        label.setTextColor(0xFFFFFFFF);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBubble();
            }
        });
    }

    public void setBubbleView(PauseBubbleView bubble) {
        bubbleView = bubble;
        // This replaces any click listener already on the bubble. A bubble tap does not change the
        // bubble's visibility here.
        bubble.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // shouldHandleClick is asked on every tap, so the listener can decline some taps
                // and accept others.
                if (bubbleListener != null && bubbleListener.shouldHandleClick()) {
                    bubbleListener.onBubbleVisibleChanged(true);
                }
            }
        });
    }

    public void setInteractionText(String text) {
        if (bubbleView != null) {
            bubbleView.setText(text);
        }
    }

    public void setBubbleVisibleChangedListener(BubbleVisibleChangedListener listener) {
        bubbleListener = listener;
    }

    private void toggleBubble() {
        if (bubbleView == null) {
            return;
        }
        // Any state other than VISIBLE, INVISIBLE included, counts as hidden, so the next tap
        // shows the bubble.
        if (bubbleView.getVisibility() == VISIBLE) {
            // The bubble is hidden before the listener is told, so the listener sees its new
            // visibility.
            bubbleView.setVisibility(GONE);
            if (bubbleListener != null) {
                bubbleListener.onBubbleVisibleChanged(false);
            }
        } else {
            bubbleView.setVisibility(VISIBLE);
            if (bubbleListener != null) {
                bubbleListener.onBubbleShown();
            }
        }
    }

    public interface BubbleVisibleChangedListener {
        boolean shouldHandleClick();

        void onBubbleVisibleChanged(boolean visible);

        void onBubbleShown();
    }
}
