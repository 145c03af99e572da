/*
 * setAnimationFromUrl replaces Lottie's own URL loading. The JSON text comes from LottieJsonCache,
 * is parsed synchronously on the main thread and set as the composition. Playback starts only if
 * setAutoPlay(true) was called before the JSON arrives. Load and parse failures are logged and
 * leave the current composition in place. The one animator listener added in the constructor runs
 * whatever onAnimationEnd holds when an animation ends.
 */
package com.tapsdk.tapad.internal.ui.lottie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieResult;
import com.tapsdk.tapad.LottieJsonCache;
import com.tapsdk.tapad.log.TapADLogger;

// Plays Lottie JSON loaded from a URL through LottieJsonCache; parsing and drawing are Lottie's.
public class DirichletLottieView extends LottieAnimationView {

    public interface JsonCallback {
        void onLoaded(String json);

        void onFailed(Exception e);
    }

    private boolean autoPlay;
    private Runnable onAnimationEnd;

    public DirichletLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The field is read at each end, so setOnAnimationEnd can change or clear the
                // callback at any time.
                Runnable callback = onAnimationEnd;
                if (callback != null) {
                    callback.run();
                }
            }
        });
    }

    public void setAutoScaleToFill(boolean fill) {
        // CENTER_CROP fills the view and may cut the edges; FIT_CENTER shows the whole frame,
        // possibly with empty bands.
        setScaleType(fill ? ScaleType.CENTER_CROP : ScaleType.FIT_CENTER);
    }

    public void setLoop(boolean loop) {
        // A repeat count of 0 plays the animation once.
        setRepeatCount(loop ? LottieDrawable.INFINITE : 0);
    }

    public void setAutoPlay(boolean autoPlay) {
        // Read only when the JSON has loaded, so it must be set before that result arrives to have
        // any effect.
        this.autoPlay = autoPlay;
    }

    public void setOnAnimationEnd(Runnable onAnimationEnd) {
        this.onAnimationEnd = onAnimationEnd;
    }

    @Override
    public void setAnimationFromUrl(final String url) {
        // Parsing and setComposition are posted to the main looper, whatever thread the cache
        // calls back on, because the view must be changed on the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        LottieJsonCache.getInstance().loadJson(url, new JsonCallback() {
            @Override
            public void onLoaded(String json) {
                main.post(() -> {
                    // With a null cache key, Lottie does not cache this composition by key. Parse
                    // errors come back in the result, not as thrown exceptions.
                    LottieResult<LottieComposition> result = LottieCompositionFactory.fromJsonStringSync(json, null);
                    if (result.getValue() == null) {
                        TapADLogger.e("Lottie JSON could not be parsed: " + url, result.getException());
                        return;
                    }
                    setComposition(result.getValue());
                    if (autoPlay) {
                        playAnimation();
                    }
                });
            }

            @Override
            public void onFailed(Exception e) {
                // Only logged; the view keeps whatever composition it already had.
                TapADLogger.e("Lottie JSON could not be loaded: " + url, e);
            }
        });
    }
}
