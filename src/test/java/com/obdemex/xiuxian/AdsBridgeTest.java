/*
 * Robolectric tests of AdsBridge, the static entry point the game calls. Starting MainActivity
 * sets up the SDK once, showRewardedVideo puts up the reward popup fragment, and getRewardStatus
 * reports the outcome. AdsBridge keeps its state in static fields that outlive each test, so every
 * test clears them first by reflection. The tests pin these status values: 0 once shown, 1 once
 * the reward is granted, -1 when the popup is closed first and -2 on error.
 */
package com.obdemex.xiuxian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tapsdk.tapad.LottieJsonCache;
import com.tapsdk.tapad.R;
import com.tapsdk.tapad.TapAdConfig;
import com.tapsdk.tapad.TapAdSdk;
import com.tapsdk.tapad.internal.reward.views.RewardPopupDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

// The app's start and the game's rewarded video, through the stand-in's popup.
@RunWith(RobolectricTestRunner.class)
public class AdsBridgeTest {

    @Before
    public void resetBridge() throws Exception {
        // Each named static field is reset to false, 0 or null according to its type.
        // getDeclaredField throws if a name is absent, so renaming a field in AdsBridge breaks
        // every test here.
        for (String name : new String[] {"sActivity", "sAdNative", "sRewardAd", "sInitialized", "initialized", "sRewardStatus"}) {
            Field field = AdsBridge.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, field.getType() == boolean.class ? (Object) false : field.getType() == int.class ? (Object) 0 : null);
        }
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Asserts that the call is accepted, then drains the main looper so the pending popup work
     * runs, then looks the popup up by its fragment tag; the result is null if no popup was added.
     */
    private static RewardPopupDialog show(MainActivity activity, String spaceId) {
        assertTrue(AdsBridge.showRewardedVideo(spaceId));
        shadowOf(Looper.getMainLooper()).idle();
        return (RewardPopupDialog) activity.getSupportFragmentManager().findFragmentByTag("tapad_reward_popup");
    }

    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * A second activity must reuse the first TapAdConfig, and the popup must land only on the
     * newest activity.
     */
    @Test
    public void launcherStartsAndInitialisesTheSdkOnce() {
        MainActivity first = start();
        TapAdConfig config = TapAdSdk.config;
        assertNotNull(config);
        assertTrue(LottieJsonCache.getInstance().initialized);
        // A recreated activity (rotation, restore) is where the ad shows; the SDK keeps its config.
        MainActivity second = start();
        assertSame(config, TapAdSdk.config);
        assertNotNull(show(second, "1000"));
        assertNull(first.getSupportFragmentManager().findFragmentByTag("tapad_reward_popup"));
    }

    @Test
    public void browsingToTheEndGrantsTheReward() {
        MainActivity activity = start();
        // Space id 1000 gives a popup of style 1, and the status reads 0 while the popup is up.
        RewardPopupDialog popup = show(activity, "1000");
        assertEquals(1, popup.config.style);
        assertEquals(0, AdsBridge.getRewardStatus());
        popup.rootView.findViewById(R.id.tapad_reward_popup_btn).performClick();
        // Moves the clock 16 seconds past the button tap, which in this test is long enough for
        // the grant to reach status 1.
        idle(16);
        assertEquals(1, AdsBridge.getRewardStatus());
        // A later close does not undo the grant.
        popup.dismissAllowingStateLoss();
        idle(1);
        assertEquals(1, AdsBridge.getRewardStatus());
    }

    @Test
    public void closingFirstIsNotGranted() {
        MainActivity activity = start();
        RewardPopupDialog popup = show(activity, "1001");
        // Six seconds in, the delayed close choice is tapped before browsing ends, so the status
        // turns to -1 instead of 1.
        idle(6);
        popup.rootView.findViewById(R.id.tapad_close_choice_delay_txt).performClick();
        idle(1);
        assertEquals(-1, AdsBridge.getRewardStatus());
    }

    /**
     * -2 covers three failures. The first is showing before any activity exists. The second is a
     * non-numeric space id, which returns false and adds no popup. The third is space id 0, which
     * is accepted yet shows no popup.
     */
    @Test
    public void errorsGiveMinusTwo() {
        assertFalse(AdsBridge.showRewardedVideo("1000"));
        assertEquals(-2, AdsBridge.getRewardStatus());
        MainActivity activity = start();
        assertFalse(AdsBridge.showRewardedVideo("abc"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("tapad_reward_popup"));
        assertEquals(-2, AdsBridge.getRewardStatus());
        assertNull(show(activity, "0"));
        assertEquals(-2, AdsBridge.getRewardStatus());
    }
}
