/*
 * Three oval dots are added in the order ripple, tap hand, slide hand, so both hands draw above
 * the ripple. setDesignScale sizes them. playGesture starts animators that repeat without end and
 * keeps them in a list, so stopAnimation can cancel them all. resetState also undoes the
 * transforms those animations leave behind. Callers pick which views to animate.
 */
package com.tapsdk.tapad.internal.reward.views;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tapsdk.tapad.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide hand: a tap with a ripple, or a slide up. Its parts are sized for a 100 dp view
 * times the design scale.
 */
public final class RewardPopupHandView extends FrameLayout {
    /**
     * Sizes in dp at design scale 1; the ripple is twice the size of a hand.
     */
    private static final int RIPPLE_DP = 56;
    private static final int HAND_DP = 28;

    public final View tapHand;
    public final View tapRipple;
    public final View slideHand;
    // dp; the slide covers twice this
    public float gestureOffset = 20F;

    private float designScale = 1F;
    private final List<ValueAnimator> animators = new ArrayList<>();

    public RewardPopupHandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapRipple = addDot(0x99FFFFFF);
        tapHand = addDot(0xFFFFB300);
        slideHand = addDot(0xFFFFB300);
        // Gives the dots real sizes, since addDot adds them at 0 by 0.
        setDesignScale(1F);
    }

    private View addDot(int color) {
        View dot = new View(getContext());
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(color);
        dot.setBackground(shape);
        addView(dot, new LayoutParams(0, 0, Gravity.CENTER));
        return dot;
    }

    public void setDesignScale(float scale) {
        designScale = scale;
        size(tapRipple, RIPPLE_DP);
        size(tapHand, HAND_DP);
        size(slideHand, HAND_DP);
    }

    private void size(View view, int dp) {
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        // For example, at scale 1.5 the ripple is 56 × 1.5 = 84 dp, then converted to px. The
        // height copies the width, so each oval stays a circle.
        params.width = DensityUtils.dp2px(dp * designScale);
        params.height = params.width;
        view.setLayoutParams(params);
    }

    /**
     * With a distance (px) the first view slides up by it; without, the first view ripples out.
     * The second view, if any, presses in time with it.
     */
    public void playGesture(View first, View second, float distance) {
        // Cancels the earlier gesture first, so repeated calls don't stack animators on the same
        // views.
        stopAnimation();
        // Only exactly zero selects the ripple. Any other distance slides, and a negative one
        // moves the view down.
        if (distance != 0F) {
            // Over 1.2 s the view rises by distance while fading out, then jumps back and starts
            // again.
            loop(ObjectAnimator.ofPropertyValuesHolder(first,
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0F, -distance),
                    PropertyValuesHolder.ofFloat(View.ALPHA, 1F, 0F)), 1200L);
        } else {
            // Every second the view grows from half to 1.2 times its size while fading out.
            loop(ObjectAnimator.ofPropertyValuesHolder(first,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 0.5F, 1.2F),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.5F, 1.2F),
                    PropertyValuesHolder.ofFloat(View.ALPHA, 1F, 0F)), 1000L);
        }
        if (second != null) {
            // The keyframes 1, 0.8, 1 make the press dip and come back within each 1 s cycle. It
            // stays in step with the 1 s ripple, but drifts against the 1.2 s slide.
            loop(ObjectAnimator.ofPropertyValuesHolder(second,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1F, 0.8F, 1F),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1F, 0.8F, 1F)), 1000L);
        }
    }

    private void loop(ValueAnimator animator, long duration) {
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animators.add(animator);
        animator.start();
    }

    public void stopAnimation() {
        for (ValueAnimator animator : animators) {
            // A cancelled animator leaves its view at the mid-animation values; resetState puts
            // them back.
            animator.cancel();
        }
        animators.clear();
    }

    public void resetState() {
        stopAnimation();
        resetView(tapHand);
        resetView(tapRipple);
        resetView(slideHand);
    }

    /**
     * Public and static, so it works on any view, not only this view's dots.
     */
    public static void resetView(View view) {
        view.setTranslationX(0F);
        view.setTranslationY(0F);
        view.setScaleX(1F);
        view.setScaleY(1F);
        view.setAlpha(1F);
    }
}
