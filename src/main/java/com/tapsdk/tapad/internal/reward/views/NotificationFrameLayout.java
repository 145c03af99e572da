/*
 * A click on the layout is passed to clickListener, which can be set or swapped after
 * construction; until it is set, taps do nothing. Each show() restarts the entrance from alpha 0
 * and 80 dp above and looks the vibrator up again. data is held for callers and is not read here.
 */
package com.tapsdk.tapad.internal.reward.views;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tapsdk.tapad.DensityUtils;
import com.tapsdk.tapad.NotificationData;

// The banner inside the popup: show() slides it in from above and vibrates briefly.
public final class NotificationFrameLayout extends FrameLayout {
    public Vibrator vibrator;
    public NotificationData data;
    public NotificationClickListener clickListener;

    public NotificationFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
            }
        });
    }

    public void show() {
        setVisibility(VISIBLE);
        setAlpha(0F);
        // Negative, so the banner starts above its place and the 300 ms animation slides it down
        // to 0.
        setTranslationY(-DensityUtils.dp2px(80));
        animate().alpha(1F).translationY(0F).setDuration(300L).start();
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            // VibrationEffect needs API 26; older devices use the 100 ms duration overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(100L, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(100L);
            }
        }
    }
}
