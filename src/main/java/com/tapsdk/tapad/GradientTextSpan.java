/*
 * A ReplacementSpan that draws its text twice: first the outline in strokeColor with an optional
 * shadow, then the gradient fill over it at the same origin. getSize and draw both use sized(), so
 * the measured width and the drawn glyphs share the same bold text size.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

/**
 * Draws its characters at textSize (sp) with a white to light-yellow gradient fill, outlined in
 * strokeColor strokeWidth px wide, with a shadow shadowOffset px below (0: none).
 */
public final class GradientTextSpan extends ReplacementSpan {
    private final float textSizePx;
    private final int strokeColor;
    private final float strokeWidth;
    private final float shadowOffset;

    public GradientTextSpan(int textSize, int strokeColor, int strokeWidth, int shadowOffset, Context context) {
        // The sp size is converted to pixels once, with the given context's display metrics at
        // construction time.
        this.textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                context.getResources().getDisplayMetrics());
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        this.shadowOffset = shadowOffset;
    }

    /**
     * Works on a copy so the caller's paint keeps its own size and style; each call allocates a
     * new Paint.
     */
    private Paint sized(Paint paint) {
        Paint p = new Paint(paint);
        p.setTextSize(textSizePx);
        p.setFakeBoldText(true);
        return p;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Paint p = sized(paint);
        if (fm != null) {
            Paint.FontMetricsInt m = p.getFontMetricsInt();
            fm.top = m.top;
            fm.ascent = m.ascent;
            // Descent and bottom grow by the shadow offset so the line leaves room for the shadow
            // below the glyphs; top and ascent stay as measured.
            fm.descent = m.descent + (int) shadowOffset;
            fm.bottom = m.bottom + (int) shadowOffset;
        }
        // The stroke width is added to the measured text: 100 px of text with a 4 px stroke takes
        // 104 px.
        return Math.round(p.measureText(text, start, end) + strokeWidth);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        Paint p = sized(paint);
        // Shifts the text by half the stroke so the outline's left half stays inside the span's
        // width.
        float left = x + strokeWidth / 2;
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeJoin(Paint.Join.ROUND);
        p.setStrokeWidth(strokeWidth);
        p.setColor(strokeColor);
        if (shadowOffset > 0) {
            // The shadow uses the offset as its blur radius, is moved straight down by the same
            // amount, and takes the stroke colour.
            p.setShadowLayer(shadowOffset, 0, shadowOffset, strokeColor);
        }
        canvas.drawText(text, start, end, left, y, p);

        // Cleared before the fill pass so only the outline casts the shadow.
        p.clearShadowLayer();
        p.setStyle(Paint.Style.FILL);
        Paint.FontMetrics m = p.getFontMetrics();
        // The gradient runs vertically over the band from ascent to descent around the baseline;
        // CLAMP keeps the end colours outside that band.
        p.setShader(new LinearGradient(0, y + m.ascent, 0, y + m.descent, 0xFFFFFFFF, 0xFFFFF4B2, Shader.TileMode.CLAMP));
        canvas.drawText(text, start, end, left, y, p);
    }
}
