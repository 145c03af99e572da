/*
 * Builds the bubble shown over a paused video: centred white 13sp text on a solid blue background,
 * with padding of 12dp by 6dp converted to pixels through DensityUtils.
 */
package com.tapsdk.tapad.internal.ui.views.video;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.tapsdk.tapad.DensityUtils;

// The bubble over the paused video; it carries the interaction text.
public class PauseBubbleView extends TextView {
    public PauseBubbleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
        setTextSize(13);
        setBackgroundColor(0xFF1E88E5);
        int padH = DensityUtils.dp2px(12), padV = DensityUtils.dp2px(6);
        setPadding(padH, padV, padH, padV);
    }
}
