/*
 * Checks that the playable loading page removes itself from its parent only once both its entry
 * animation has finished and loading has been reported done. Either order of the two leads to
 * dismissal, and a repeated load signal after dismissal changes nothing.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.tapsdk.tapad.internal.ui.views.playable.PlayableLoadingPageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayableLoadingPageViewTest {

    /**
     * Attaches the page under a real activity's content, so dismissal shows as the parent becoming
     * null.
     */
    private PlayableLoadingPageView attach() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        PlayableLoadingPageView page = new PlayableLoadingPageView(activity);
        root.addView(page);
        return page;
    }

    @Test
    public void dismissesWhenLoadingEndsAfterTheAnimation() {
        PlayableLoadingPageView page = attach();
        // Two seconds of looper time is assumed to cover the whole entry animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(page.animationFinished);
        assertFalse(page.dismissed);
        assertTrue(page.getParent() != null);
        page.onLoadFinished();
        assertTrue(page.dismissed);
        assertNull(page.getParent());
    }

    @Test
    public void dismissesWhenTheAnimationEndsAfterLoading() {
        PlayableLoadingPageView page = attach();
        // Loading ends first here, so the page must still wait for the animation.
        page.onLoadFinished();
        assertFalse(page.dismissed);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(page.dismissed);
        assertNull(page.getParent());
        // A second load signal after dismissal leaves the page dismissed without error.
        page.onLoadFinished();
        assertTrue(page.dismissed);
    }
}
