package com.tapsdk.tapad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

// The app's score out of 5 as a row of five dots, the first round(score) of them filled.
public class RatingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float score;

    public RatingView(Context context) {
        super(context);
    }

    public void setScore(float score) {
        this.score = score;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float d = getHeight();
        float gap = (getWidth() - 5 * d) / 4;
        for (int i = 0; i < 5; i++) {
            paint.setColor(i < Math.round(score) ? 0xFFFFB300 : 0xFFE0E0E0);
            canvas.drawCircle(i * (d + gap) + d / 2, d / 2, d / 2, paint);
        }
    }
}
