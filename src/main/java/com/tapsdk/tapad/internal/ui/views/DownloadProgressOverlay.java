package com.tapsdk.tapad.internal.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.tapsdk.tapad.ProgressRunnable;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Download progress over the app icon: the part still to download is shaded. The shown progress
 * moves towards targetProgress by posting progressRunnable on handler while animating is set.
 */
public class DownloadProgressOverlay extends View {
    public float progress;
    public float targetProgress;
    public final AtomicBoolean animating = new AtomicBoolean(false);
    public final ProgressRunnable progressRunnable = new ProgressRunnable(this);
    public final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint shade = new Paint();

    public DownloadProgressOverlay(Context context) {
        super(context);
        shade.setColor(0x99000000);
    }

    public void animateTo(float target) {
        targetProgress = target;
        if (animating.compareAndSet(false, true)) {
            handler.post(progressRunnable);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight() * (1.0F - progress), shade);
    }
}
