/*
 * Drives ShortcutPinner.start against Robolectric's shortcut manager, with a local MockWebServer
 * that receives the tracking requests and the icon request. The tests cover four cases: a
 * confirmed pin reports success and fires the click, extra and reward URLs; an already pinned id
 * counts as success without pinning twice; a launcher that never answers ends with the
 * not-completed error only after the window has focus; a launch URL that no activity resolves
 * fails without pinning. A fourth case shows that a failing remote icon falls back to the app
 * icon. Callback results are recorded in order, and most tests also check that
 * ShortcutPinner.activeRequests is empty afterwards.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowShortcutManager;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ShortcutPinnerTest {
    // A launcher that shows its pin dialog and never answers.
    @Implements(ShortcutManager.class)
    public static class SilentLauncher extends ShadowShortcutManager {
        /**
         * Reports the request as accepted but neither pins nor sends the result intent, so the
         * pinner gets no answer and has to end on its own timeout.
         */
        @Implementation
        @Override
        protected boolean requestPinShortcut(android.content.pm.ShortcutInfo shortcut, IntentSender resultIntent) {
            return true;
        }
    }

    /**
     * setUp registers an activity for this URL, so it resolves; a URL left unregistered makes
     * pinning fail.
     */
    private static final String GAME_URL = "xiuxian://game/play";

    private final MockWebServer server = new MockWebServer();
    /**
     * Each callback outcome in order: "success" or the error reason text.
     */
    private final List<String> results = new ArrayList<>();
    private ActivityController<AppCompatActivity> controller;
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        // Binds to the loopback address on a free port; tearDown shuts the server down after each
        // test.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup because AppCompatActivity needs an AppCompat theme by the
        // time it is created.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        activity = controller.setup().get();
        // A resolve entry in the app's own package, registered for ACTION_VIEW of GAME_URL, so the
        // pinner's lookup of the launch intent finds an activity.
        ResolveInfo game = new ResolveInfo();
        game.activityInfo = new ActivityInfo();
        game.activityInfo.packageName = activity.getPackageName();
        game.activityInfo.name = "GameActivity";
        shadowOf(activity.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(GAME_URL)), game);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private RewardAdInfo info(String uri) {
        RewardAdInfo info = new RewardAdInfo();
        info.shortcutId = "xiuxian_game";
        info.shortcutLabel = "修仙";
        info.shortcutUri = uri;
        return info;
    }

    private void start(AppCompatActivity activity, RewardAdInfo info) {
        // Every test uses the same track id and a default RewardConfig.
        ShortcutPinner.start(activity, "track-1", info, new RewardConfig(), new ShortcutPinner.ShortcutCallback() {
            @Override
            public void onSuccess() {
                results.add("success");
            }

            @Override
            public void onError(String reason) {
                results.add(reason);
            }
        });
    }

    private List<android.content.pm.ShortcutInfo> pinned() {
        return activity.getSystemService(ShortcutManager.class).getPinnedShortcuts();
    }

    private void idle() {
        // Runs only the tasks that are already due, without moving the looper clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void confirmedPinCallsOnSuccessAndFiresShowAndSuccessUrls() throws Exception {
        // One queued response for each of the three tracking requests.
        for (int i = 0; i < 3; i++) {
            server.enqueue(new MockResponse());
        }
        RewardAdInfo info = info(GAME_URL);
        // The placeholder in this URL is expected to be replaced with the action type:
        // "/show?code=__ACTION_TYPE__" arrives as "/show?code=15".
        info.clickTrackUrls.add(server.url("/show?code=__ACTION_TYPE__").toString());
        info.clickTrackExtras.add(server.url("/extra").toString());
        info.rewardTrackUrls.add(server.url("/reward").toString());

        start(activity, info);
        // The request is registered before the looper runs; the pin result and callback come only
        // once the main looper is idled.
        assertEquals(1, ShortcutPinner.activeRequests.size());
        idle();

        assertEquals(Arrays.asList("success"), results);
        assertEquals("xiuxian_game", pinned().get(0).getId());
        assertTrue(ShortcutPinner.activeRequests.isEmpty());
        HashSet<String> paths = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            // Tracking requests arrive from other threads in no fixed order, so paths are compared
            // as a set, and a request missing after 5 s is recorded as null.
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            paths.add(request == null ? null : request.getPath());
        }
        assertEquals(new HashSet<>(Arrays.asList("/show?code=15", "/extra", "/reward")), paths);
        // the result cleared the timeout
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(Arrays.asList("success"), results);
    }

    @Test
    public void alreadyPinnedIdCountsAsSuccess() {
        start(activity, info(GAME_URL));
        idle();
        start(activity, info(GAME_URL));
        idle();

        assertEquals(Arrays.asList("success", "success"), results);
        // The second start gives success while the launcher still holds a single shortcut, so the
        // second request is not pinned again.
        assertEquals(1, pinned().size());
        assertTrue(ShortcutPinner.activeRequests.isEmpty());
    }

    @Test
    @Config(shadows = SilentLauncher.class)
    public void noResultEndsNotCompletedOnceTheWindowHasFocus() {
        start(activity, info(GAME_URL));
        // no focus: the system's pin dialog is up, the user is still choosing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        // Without window focus the wait does not end, even after 1600 ms.
        assertTrue(results.isEmpty());

        // Once focus is given, the timeout ends the request with the not-completed reason.
        controller.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(Arrays.asList("快捷方式添加未完成"), results);
        assertTrue(ShortcutPinner.activeRequests.isEmpty());
    }

    @Test
    public void unresolvableLaunchUrlErrorsWithoutPinningAndFinishingActivityGetsNoError() {
        // No activity is registered for this URL, so the pinner reports that the shortcut cannot
        // be created and pins nothing.
        start(activity, info("xiuxian://nowhere"));
        idle();
        assertEquals(Arrays.asList("无法创建快捷方式"), results);
        assertTrue(pinned().isEmpty());
        assertTrue(ShortcutPinner.activeRequests.isEmpty());

        activity.finish();
        start(activity, info("xiuxian://nowhere"));
        idle();
        // For a finishing activity start delivers no callback at all, so the list keeps its single
        // earlier entry.
        assertEquals(1, results.size());
    }

    @Test
    public void failingRemoteIconPinsWithLocalIcon() throws Exception {
        // The icon URL answers 404, so the download fails.
        server.enqueue(new MockResponse().setResponseCode(404));
        RewardAdInfo info = info(GAME_URL);
        info.shortcutIconUrl = server.url("/icon.png").toString();

        start(activity, info);
        // The icon is fetched on another thread, so real time has to pass: up to 100 rounds of 50
        // ms, about 5 s, each letting the main looper run what was posted.
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            idle();
            Thread.sleep(50);
        }
        idle();

        assertEquals(Arrays.asList("success"), results);
        assertEquals("/icon.png", server.takeRequest(1, TimeUnit.SECONDS).getPath());
        Icon icon = pinned().get(0).getIcon();
        // After the failed download the shortcut carries the app's own icon as a resource icon.
        assertEquals(Icon.TYPE_RESOURCE, icon.getType());
        assertEquals(activity.getApplicationInfo().icon, icon.getResId());
    }
}
