/*
 * Fetches a minimal Lottie composition from a local server through
 * DirichletLottieView.setAnimationFromUrl and plays it once with autoplay. The loop waits in real
 * time while the main looper runs what the loading threads post. The test checks that a
 * composition was loaded, that the end callback ran and that progress ended at exactly 1.
 */
package com.tapsdk.tapad.internal.ui.lottie;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.tapsdk.tapad.LottieJsonCache;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DirichletLottieViewTest {
    @Test
    public void playsJsonFromUrlAndCallsEnd() throws Exception {
        // Clears the shared static cache instance, so nothing cached in an earlier test is reused.
        LottieJsonCache.instance = null;
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(
                "{\"v\":\"5.5.2\",\"fr\":30,\"ip\":0,\"op\":10,\"w\":10,\"h\":10,\"layers\":[]}"));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // The activity is only created here, so the view can be set as its content before it
        // starts, resumes and becomes visible.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity activity = controller.get();
        DirichletLottieView view = new DirichletLottieView(activity, null);
        activity.setContentView(view);
        controller.start().resume().visible();
        // Robolectric adds the window without the app-visible flag (a device shows it); Lottie plays only while visible.
        ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewRootImpl(),
                "dispatchAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // A one-element array, because the callback lambda can only capture an effectively final
        // variable.
        boolean[] ended = new boolean[1];
        // No loop and no repeats, so the animation ends once and triggers the end callback.
        view.setLoop(false);
        view.setRepeatCount(0);
        view.setAutoPlay(true);
        view.setOnAnimationEnd(() -> ended[0] = true);
        view.setAnimationFromUrl(server.url("/motion.json").toString());

        // Loading and playback run partly off the main thread, so up to 10 s of wall-clock time is
        // allowed.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!ended[0] && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The server is shut down before the assertions, so it is closed even when one fails.
        server.shutdown();
        assertNotNull(view.getComposition());
        assertTrue(ended[0]);
        assertEquals(1f, view.getProgress(), 0f);
    }
}
