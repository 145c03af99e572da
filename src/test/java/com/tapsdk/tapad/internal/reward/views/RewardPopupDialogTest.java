/*
 * Drives RewardPopupDialog through its styles by setting its public fields before show, moving the
 * main looper clock, and reading texts and visibility from rootView. Listener calls are recorded
 * in order as strings in events. The tests cover the browse countdown across leaving and
 * returning, the give-up and delayed-close paths, the turntable spin, and the vibrating
 * notification banner. They also cover rejection of a bad style or a missing track id, and the
 * shortcut pin flows: success with icon and tracking requests, failures, and an unanswered request
 * that times out.
 */
package com.tapsdk.tapad.internal.reward.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tapsdk.tapad.NotificationData;
import com.tapsdk.tapad.R;
import com.tapsdk.tapad.RewardAdInfo;
import com.tapsdk.tapad.RewardConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowShortcutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class RewardPopupDialogTest {
    /**
     * The shortcut URI; only after resolveTarget does an activity resolve for it, and tests that
     * skip that call see the pin fail.
     */
    private static final String TARGET = "game://open";

    private ActivityController<AppCompatActivity> controller;
    private AppCompatActivity activity;
    private final List<String> events = new ArrayList<>();

    /**
     * Each callback appends a tag, and the button and action callbacks include their action type,
     * such as "button:1".
     */
    private final RewardPopupDialog.RewardPopupListener listener = new RewardPopupDialog.RewardPopupListener() {
        public void onButtonClicked(int actionType) { events.add("button:" + actionType); }
        public void onActionClicked(int actionType) { events.add("action:" + actionType); }
        public void onPinSucceeded() { events.add("reward"); }
        public void onRetryCountdown() { events.add("retry"); }
        public void onShown() { events.add("shown"); }
        public void onDismissed() { events.add("dismissed"); }
        public void onClosed() { events.add("closed"); }
    };

    // A launcher that shows its confirmation and never answers.
    @Implements(ShortcutManager.class)
    public static class SilentLauncher extends ShadowShortcutManager {
        /**
         * Returns true but never pins or sends the result intent, so the dialog waits until its
         * pin timeout.
         */
        @Implementation
        protected boolean requestPinShortcut(android.content.pm.ShortcutInfo shortcut, IntentSender resultIntent) {
            return true;
        }
    }

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        activity = controller.setup().get();
    }

    /**
     * These numbers show up in the asserted texts: 15 s of browsing, a 3 s give-up delay, a 5 s
     * turntable timeout and a 500 ms spin.
     */
    private static RewardConfig config(int style) {
        RewardConfig config = new RewardConfig();
        config.style = style;
        config.browseSeconds = 15;
        config.giveUpDelaySeconds = 3;
        config.turntableTimeoutSeconds = 5;
        config.spinDurationMillis = 500;
        config.handGuide = "tap";
        return config;
    }

    /**
     * The shortcut flag decides whether the button offers adding to the home screen or the browse
     * flow.
     */
    private static RewardAdInfo info(boolean shortcut) {
        RewardAdInfo info = new RewardAdInfo();
        info.title = "修仙";
        info.description = "desc";
        info.shortcutEnabled = shortcut;
        info.shortcutId = "sc1";
        info.shortcutLabel = "修仙";
        info.shortcutUri = TARGET;
        return info;
    }

    /**
     * The fields are set before show because the dialog reads them when it builds its view;
     * remainingMillis starts at 15 × 1000 = 15000.
     */
    private RewardPopupDialog show(RewardConfig config, RewardAdInfo info, String trackId) {
        RewardPopupDialog dialog = new RewardPopupDialog();
        dialog.listener = listener;
        dialog.config = config;
        dialog.rewardInfo = info;
        dialog.trackId = trackId;
        dialog.remainingMillis = config.browseSeconds * 1000L;
        dialog.show(activity.getSupportFragmentManager(), null);
        // Running due tasks once lets the fragment transaction commit, so rootView exists on
        // return.
        idle(0);
        return dialog;
    }

    private static void idle(long millis) {
        // Moves the looper clock forward by millis, running every task that falls due on the way.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    // For work on other threads (Timer, Glide): real time passes, the main looper runs what they post.
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(0);
        }
        // Fails the test if the condition still does not hold after about 5 s.
        assertTrue(done.getAsBoolean());
    }

    private static String text(RewardPopupDialog dialog, int id) {
        return ((TextView) dialog.rootView.findViewById(id)).getText().toString();
    }

    private static int visibility(RewardPopupDialog dialog, int id) {
        return dialog.rootView.findViewById(id).getVisibility();
    }

    private static void click(RewardPopupDialog dialog, int id) {
        dialog.rootView.findViewById(id).performClick();
        idle(0);
    }

    private void resolveTarget() {
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.applicationInfo = new ApplicationInfo();
        // Chained assignment gives the activity and its application the same package name.
        resolve.activityInfo.packageName = resolve.activityInfo.applicationInfo.packageName = "com.example.game";
        resolve.activityInfo.name = "Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(TARGET)), resolve);
    }

    @Test
    public void style1BrowseCountdownGrantsRewardAfterEarlyReturn() {
        RewardPopupDialog dialog = show(config(1), info(false), "t1");
        // The 15 in these texts comes from browseSeconds.
        assertEquals("去体验 15 秒可立即领奖", text(dialog, R.id.dirichlet_popup_reward_timing_txt));
        assertEquals("去浏览15秒免看此广告", text(dialog, R.id.tapad_reward_popup_remind_txt));
        assertEquals("我要加速", text(dialog, R.id.tapad_reward_popup_btn));
        assertEquals(View.VISIBLE, visibility(dialog, R.id.tapad_close_give_up_delay_container));
        RewardPopupHandView hand = dialog.rootView.findViewById(R.id.tapad_reward_popup_btn_hand);
        assertEquals(View.VISIBLE, hand.getVisibility());

        // The click records "button:1" and hides the give-up countdown, since the user has chosen
        // to browse.
        click(dialog, R.id.tapad_reward_popup_btn);
        assertEquals(View.GONE, visibility(dialog, R.id.tapad_close_give_up_delay_container));
        controller.pause();
        // 5500 ms pass while the activity is paused, as if the user had gone to browse; 15000 −
        // 5500 = 9500 ms remain, shown as 9 s on return along with a "retry" call.
        idle(5500);
        controller.resume();
        idle(0);
        assertEquals("再体验 9 秒可立即领奖", text(dialog, R.id.dirichlet_popup_reward_timing_txt));
        assertTrue(events.contains("retry"));

        // A swipe up on the popup leaves again; the remaining 10 s run out while away.
        dialog.rootView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 400, 0));
        dialog.rootView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 2, 200, 0));
        controller.pause();
        // 10500 ms covers what is left of the countdown, so the reward is granted while away.
        idle(10500);
        controller.resume();
        idle(0);
        assertEquals(Arrays.asList("shown", "button:1", "retry", "button:3", "reward"), events);
        assertEquals("恭喜提前获得奖励", text(dialog, R.id.tapad_reward_popup_remind_txt));
        assertEquals("奖励已获得", text(dialog, R.id.dirichlet_popup_reward_timing_txt));
        // The dialog stays open after the reward instead of dismissing.
        assertTrue(dialog.isAdded());
    }

    @Test
    public void closesOnGiveUpCountdownOrDelayedCloseText() {
        RewardPopupDialog giveUp = show(config(2), info(false), "t1");
        assertEquals("15 秒更快拿奖励", text(giveUp, R.id.tapad_reward_popup_remind_txt));
        // The give-up timer is formatted mm:ss and may already have ticked, so any of 1 to 3
        // seconds is accepted.
        assertTrue(text(giveUp, R.id.tapad_close_give_up_delay_time_txt).matches("00:0[1-3] 秒后自动放弃"));
        // 3100 ms passes the 3 s give-up delay, so the dialog dismisses itself.
        idle(3100);
        assertFalse(giveUp.isAdded());

        RewardConfig config = config(3);
        // With close type 1, the close text stays hidden for closeDelaySeconds, 2 s, and shows
        // after 2100 ms.
        config.closeType = 1;
        config.closeDelaySeconds = 2;
        config.handGuide = null; // under Robolectric the hand's gesture runs its frames at once, moving the clock
        RewardPopupDialog delayed = show(config, info(false), "t1");
        assertEquals("去浏览 15 秒", text(delayed, R.id.tapad_reward_popup_remind_txt));
        assertEquals(View.GONE, visibility(delayed, R.id.tapad_close_choice_delay_txt));
        idle(2100);
        assertEquals(View.VISIBLE, visibility(delayed, R.id.tapad_close_choice_delay_txt));
        click(delayed, R.id.tapad_reward_popup_extra_mask_close);
        assertFalse(delayed.isAdded());
        // The first dialog gives shown then dismissed; the second gives shown, closed by the mask,
        // then dismissed.
        assertEquals(Arrays.asList("shown", "dismissed", "shown", "closed", "dismissed"), events);
    }

    @Test
    public void style4SpinShowsResult() throws InterruptedException {
        RewardPopupDialog dialog = show(config(4), info(false), "t1");
        assertEquals("30 秒后可获得奖励", text(dialog, R.id.dirichlet_popup_reward_timing_txt));
        // The 5 comes from turntableTimeoutSeconds.
        assertEquals("5 秒后自动放弃", text(dialog, R.id.tapad_reward_popup_turntable_timer_txt));
        Thread.sleep(1000); // the wheel ignores taps in its first second, on the wall clock
        click(dialog, R.id.tapad_reward_popup_turntable_img);
        // 600 ms covers the 500 ms spin.
        idle(600);
        // The result appears through work on another thread, so the test waits in real time.
        await(() -> visibility(dialog, R.id.tapad_popup_turntable_result_container) == View.VISIBLE);
        assertEquals(View.GONE, visibility(dialog, R.id.tapad_reward_turntable_container));
        assertEquals(View.VISIBLE, visibility(dialog, R.id.tapad_reward_popup_1_container));
        assertEquals("去体验15秒立即领奖", text(dialog, R.id.tapad_reward_popup_remind_txt));
        // 6000 ms passes the 5 s turntable timeout, yet the dialog stays: after a spin the auto
        // give-up no longer closes it.
        idle(6000);
        assertTrue(dialog.isAdded());
    }

    @Test
    public void style5BannerVibratesAndItsTapStartsAction() {
        RewardConfig config = config(5);
        // Style 5 needs notification data for its banner.
        config.notification = new NotificationData();
        RewardPopupDialog dialog = show(config, info(false), "t1");
        NotificationFrameLayout banner = dialog.rootView.findViewById(R.id.tapad_reward_popup_notification_container);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("修仙", text(dialog, R.id.tapad_reward_popup_notification_title));
        // The banner vibrates once for 100 ms when shown, and this style has no give-up countdown.
        assertEquals(100L, shadowOf(banner.vibrator).getMilliseconds());
        assertEquals(View.GONE, visibility(dialog, R.id.tapad_close_give_up_delay_container));
        banner.performClick();
        // Tapping the banner reports action type 4.
        assertEquals(Arrays.asList("shown", "button:4"), events);
    }

    @Test
    public void invalidStyleOrMissingTrackIdDismissesAtOnce() {
        // Style 6 is outside the styles tested here and noTrack has a null track id; both dialogs
        // remove themselves and never build a view, so rootView stays null.
        RewardPopupDialog badStyle = show(config(6), info(false), "t1");
        RewardPopupDialog noTrack = show(config(1), info(false), null);
        assertFalse(badStyle.isAdded());
        assertFalse(noTrack.isAdded());
        assertNull(badStyle.rootView);
        assertNull(noTrack.rootView);
    }

    @Test
    public void shortcutPinConfirmedGrantsRewardAndButtonThenCloses() throws Exception {
        Buffer png = new Buffer();
        // An 8 × 8 PNG serves as the downloaded shortcut icon.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png.outputStream());
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Icon paths get the PNG and every other path an empty 200. The buffer is cloned
                // per request because reading an okio Buffer consumes it.
                return request.getPath().startsWith("/icon") ? new MockResponse().setBody(png.clone()) : new MockResponse();
            }
        });
        server.start();
        resolveTarget();
        RewardAdInfo info = info(true);
        info.shortcutIconUrl = server.url("/icon.png").toString();
        // The placeholder is expected to arrive as the button's action type, "/click?a=1".
        info.clickTrackUrls = Arrays.asList(server.url("/click?a=__ACTION_TYPE__").toString());
        info.rewardTrackUrls = Arrays.asList(server.url("/reward").toString());
        RewardPopupDialog dialog = show(config(1), info, "t1");
        assertEquals("添加后可立即领奖", text(dialog, R.id.dirichlet_popup_reward_timing_txt));
        assertEquals("添加到桌面", text(dialog, R.id.tapad_reward_popup_btn));

        click(dialog, R.id.tapad_reward_popup_btn);
        // The icon download and the pin result come through other threads, so the test waits in
        // real time for the reward.
        await(() -> events.contains("reward"));
        assertEquals("快捷方式添加成功", text(dialog, R.id.tapad_reward_popup_remind_txt));
        List<android.content.pm.ShortcutInfo> pinned = activity.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals("sc1", pinned.get(0).getId());
        // A bitmap icon shows the downloaded image was used rather than a resource fallback.
        assertEquals(Icon.TYPE_BITMAP, pinned.get(0).getIcon().getType());
        Set<String> paths = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            // Icon, click and reward requests arrive in no fixed order, so they are compared as a
            // set.
            paths.add(server.takeRequest(5, TimeUnit.SECONDS).getPath());
        }
        assertEquals(new HashSet<>(Arrays.asList("/icon.png", "/click?a=1", "/reward")), paths);
        server.shutdown();

        // After the reward, the same button closes the dialog with the continue_after_reward
        // reason, which is also logged with popup_close.
        click(dialog, R.id.tapad_reward_popup_btn);
        assertFalse(dialog.isAdded());
        assertEquals("continue_after_reward", dialog.dismissReason);
        assertTrue(ShadowLog.getLogsForTag("TapAD").stream().anyMatch(
                log -> log.msg.contains("popup_close") && log.msg.contains("continue_after_reward")));

        // The id is pinned now: the next popup's request is answered at once.
        info.shortcutIconUrl = null;
        // No icon URL and no click URLs leave no network work, so the success text can be checked
        // right after the click without waiting.
        info.clickTrackUrls = new ArrayList<>();
        RewardPopupDialog again = show(config(2), info, "t1");
        click(again, R.id.tapad_reward_popup_btn);
        assertEquals("快捷方式添加成功", text(again, R.id.tapad_reward_popup_remind_txt));
    }

    @Test
    public void shortcutUnresolvableTargetOrNoPinSupportFails() {
        RewardAdInfo info = info(true);
        RewardPopupDialog dialog = show(config(3), info, "t1");
        // No activity resolves TARGET yet, so the pin fails at once and the button offers to add
        // again.
        click(dialog, R.id.tapad_reward_popup_btn);
        assertEquals("无法创建快捷方式", text(dialog, R.id.tapad_reward_popup_remind_txt));
        assertEquals("重新添加", text(dialog, R.id.tapad_reward_popup_btn));

        resolveTarget();
        // Once the target resolves but pinning is unsupported, the attempt ends as not completed
        // and no reward is given.
        shadowOf(activity.getSystemService(ShortcutManager.class)).setIsRequestPinShortcutSupported(false);
        click(dialog, R.id.tapad_reward_popup_btn);
        assertEquals("快捷方式添加未完成", text(dialog, R.id.tapad_reward_popup_remind_txt));
        assertEquals("重新添加", text(dialog, R.id.tapad_reward_popup_btn));
        assertFalse(events.contains("reward"));
    }

    @Test
    @Config(shadows = SilentLauncher.class)
    public void shortcutPinUnansweredFailsAfterTimeout() {
        resolveTarget();
        RewardPopupDialog dialog = show(config(2), info(true), "t1");
        click(dialog, R.id.tapad_reward_popup_btn);
        // While the silent launcher holds the request, the button shows the waiting text.
        assertEquals("等待确认", text(dialog, R.id.tapad_reward_popup_btn));
        // 1500 ms is enough for the pin timeout to end the attempt.
        idle(1500);
        assertEquals("重新添加", text(dialog, R.id.tapad_reward_popup_btn));
        assertEquals("快捷方式添加未完成", text(dialog, R.id.tapad_reward_popup_remind_txt));
        // Both pin fields are reset, so another attempt can start.
        assertTrue(dialog.pinRequest == null && !dialog.pinInProgress.get());
    }
}
