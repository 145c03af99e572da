package com.tapsdk.tapad.internal.ui.views.playable;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tapsdk.tapad.LoadingAnimationListener;

/**
 * The loading page of a playable ad. It plays its loading animation once attached and dismisses
 * itself when both the animation and the loading of the content are done.
 */
public class PlayableLoadingPageView extends FrameLayout {
    public boolean animationFinished;
    public boolean loadFinished;
    public boolean dismissed;
    public final ObjectAnimator loadingAnimator;

    public PlayableLoadingPageView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        TextView text = new TextView(context);
        text.setText("加载中…");
        text.setTextColor(Color.DKGRAY);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loadingAnimator = ObjectAnimator.ofFloat(text, View.ALPHA, 0.3f, 1f);
        loadingAnimator.setDuration(1500L);
        loadingAnimator.addListener(new LoadingAnimationListener(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!animationFinished && !loadingAnimator.isStarted()) {
            loadingAnimator.start();
        }
    }

    // The playable content has loaded; the page goes now if its animation has already ended.
    public void onLoadFinished() {
        loadFinished = true;
        if (animationFinished && !dismissed) {
            dismiss();
        }
    }

    public void dismiss() {
        dismissed = true;
        setVisibility(GONE);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
