/*
 * Adds one TextView per tag string to the container, in list order, styled as blue text on a pale
 * blue fill. Nothing is cleared first, so a second call adds its tags after those already there.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public final class TagRenderer {

    public static void render(Context context, LinearLayout container, List<String> tags) {
        // Converted from dp once and reused for each tag's padding and margin.
        int padH = DensityUtils.dp2px(6), padV = DensityUtils.dp2px(2);
        for (String tag : tags) {
            TextView view = new TextView(context);
            view.setText(tag);
            view.setTextSize(11);
            view.setTextColor(0xFF1565C0);
            view.setBackgroundColor(0xFFE3F2FD);
            view.setPadding(padH, padV, padH, padV);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only a right margin, equal to the horizontal padding, spaces the tags, so the last
            // tag keeps one too.
            params.rightMargin = padH;
            container.addView(view, params);
        }
    }
}
