/*
 * When the loading animation ends, records that on the playable loading page and dismisses the
 * page only if loading has already finished and it was not dismissed yet.
 */
package com.tapsdk.tapad;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.tapsdk.tapad.internal.ui.views.playable.PlayableLoadingPageView;

// 监听加载动画结束事件
public final class LoadingAnimationListener extends AnimatorListenerAdapter {

    public final PlayableLoadingPageView view;

    public LoadingAnimationListener(PlayableLoadingPageView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.animationFinished = true;
        if (view.loadFinished && !view.dismissed) {
            view.dismiss();
        }
    }
}
