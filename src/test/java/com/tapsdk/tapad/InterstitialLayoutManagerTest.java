/*
 * Robolectric tests of InterstitialLayoutManager, which builds the interstitial ad views from an
 * AdInfo and wires them to a listener, a download controller, a shake sensor listener and a video
 * presenter. A local MockWebServer answers /game.apk with a 9-byte body and every other path with
 * an empty one, so downloads, landing pages and tracking URLs never leave the machine. Each
 * listener callback is recorded as a word in calls, so tests can assert the exact sequence of
 * error, click and close events.
 */
package com.tapsdk.tapad;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import com.tapsdk.tapad.internal.tracker.ExposureTrackerObject;
import com.tapsdk.tapad.internal.tracker.TapADTrackerObject;
import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.model.entities.AppInfo;
import com.tapsdk.tapad.model.entities.DynamicHeader;
import com.tapsdk.tapad.model.entities.InteractionInfo;
import com.tapsdk.tapad.model.entities.MaterialInfo;
import com.tapsdk.tapad.model.entities.RenderStyle;
import com.tapsdk.tapad.model.entities.TagDetail;
import com.tapsdk.tapad.model.entities.TrackBackData;
import com.tapsdk.tapad.model.entities.VideoInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class InterstitialLayoutManagerTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Listener events in arrival order; JUnit creates a new test instance per method, so the list
     * starts empty in each test.
     */
    private final List<String> calls = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the APK path gets a body, nine bytes long, and the download test checks the
                // saved file against that length.
                return new MockResponse().setBody(request.getPath().equals("/game.apk") ? "APK-BYTES" : "");
            }
        });
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        // A bare Activity hosts the layout, so tests can read started intents and isFinishing from
        // its shadow.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * An app-download ad, with interaction type 1, a title, a description, an app name and a
     * package, whose download URL points at the mock server; its RenderStyle keeps the default
     * style 0.
     */
    private AdInfo appAd() {
        AdInfo ad = new AdInfo();
        ad.materialInfo = new MaterialInfo();
        ad.materialInfo.title = "修仙之路";
        ad.materialInfo.description = "一念成仙";
        ad.appInfo = new AppInfo();
        ad.appInfo.appName = "仙途";
        ad.appInfo.packageName = "com.example.xiantu";
        ad.appInfo.downloadUrl = server.url("/game.apk").toString();
        ad.btnInteractionInfo = new InteractionInfo();
        ad.btnInteractionInfo.interactionType = 1;
        ad.renderStyles = new RenderStyle();
        ad.trackBackData = new TrackBackData();
        ad.trackBackData.data = "tb";
        ad.trackId = "t1";
        return ad;
    }

    /**
     * Builds the manager with the given style, makes its root layout the activity's content, and
     * drains the main looper so queued layout work and callbacks finish before the assertions run.
     */
    private InterstitialLayoutManager show(AdInfo ad, int style) {
        InterstitialAdapter adapter = new InterstitialAdapter(activity, new InterstitialAdController.AdInterstitialListener() {
            @Override
            public void onAdError(Exception e) {
                calls.add("error");
            }

            @Override
            public void onAdClick() {
                calls.add("click");
            }

            @Override
            public void onAdClose() {
                calls.add("close");
            }
        });
        InterstitialLayoutManager manager = new InterstitialLayoutManager(activity, adapter, ad, style);
        activity.setContentView(manager.rootLayout);
        shadowOf(getMainLooper()).idle();
        return manager;
    }

    private static List<TagDetail> tags(String... texts) {
        List<TagDetail> tags = new ArrayList<>();
        for (String text : texts) {
            TagDetail tag = new TagDetail();
            tag.text = text;
            tags.add(tag);
        }
        return tags;
    }

    /**
     * Polls up to 500 times at 10 ms each, about five seconds, idling the main looper each round
     * so any status work queued to the main thread runs. The final assert reports the actual
     * status on timeout.
     */
    private static void awaitStatus(DownloadTask task, int status) throws InterruptedException {
        for (int i = 0; i < 500 && task.getStatus() != status; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(status, task.getStatus());
    }

    @Test
    public void fullStyleShowsTitleDescriptionAndTrimmedTags() {
        AdInfo ad = appAd();
        // Of the four tags, only the two middle-length ones survive: the single letter and the
        // 31-character string are dropped, and the spaces around the first tag are trimmed off.
        ad.highlightTags = tags(" 新游 ", "A", "x".repeat(31), "热门");
        InterstitialLayoutManager manager = show(ad, 0);
        assertEquals("修仙之路", manager.titleView.getText().toString());
        assertEquals(View.VISIBLE, manager.descriptionView.getVisibility());
        assertEquals(View.VISIBLE, manager.tagContainer.getVisibility());
        assertEquals(2, manager.tagContainer.getChildCount());
        assertEquals("新游", ((TextView) manager.tagContainer.getChildAt(0)).getText().toString());
        assertEquals("热门", ((TextView) manager.tagContainer.getChildAt(1)).getText().toString());
        // Interaction type 1 gives the button its download label.
        assertEquals("立即下载", manager.downloadButton.getText().toString());
        // Building and showing the layout fires no listener event.
        assertTrue(calls.isEmpty());

        // no title: the app name; no description: hidden; no tag kept: no tag row
        AdInfo bare = appAd();
        bare.materialInfo.title = null;
        bare.materialInfo.description = null;
        bare.highlightTags = tags("B", "  ");
        manager = show(bare, 0);
        assertEquals("仙途", manager.titleView.getText().toString());
        assertEquals(View.GONE, manager.descriptionView.getVisibility());
        assertEquals(View.GONE, manager.tagContainer.getVisibility());

        // A style with no render strategy yields null from the factory rather than a default
        // strategy.
        assertNull(RenderStrategyFactory.create(7));
    }

    @Test
    public void closeButtonClosesAndFinishes() {
        InterstitialLayoutManager manager = show(appAd(), 0);
        // One tap reports close exactly once and finishes the host activity.
        manager.closeButton.performClick();
        assertEquals(Collections.singletonList("close"), calls);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadButtonDownloadsTheApkAndThenInstallsIt() throws Exception {
        InterstitialLayoutManager manager = show(appAd(), 0);
        // Captured before the click so the same task object is polled for the rest of the test.
        DownloadTask task = manager.downloadController.downloadTask;
        // The first tap reports a click and switches the task, the button state and the icon's
        // progress overlay to downloading before any looper idle.
        manager.downloadButton.performClick();
        assertEquals(Collections.singletonList("click"), calls);
        assertEquals(DownloadTask.DOWNLOADING, task.getStatus());
        assertEquals(DownloadButtonController.State.DOWNLOADING, manager.downloadButtonController.state);
        assertEquals(View.VISIBLE, manager.layoutViews.appIconView.progressOverlay.getVisibility());

        // the hot zone ignores taps while downloading
        manager.layoutViews.hotZone.performClick();
        // The list still holds only the first click, so the hot-zone tap reported nothing.
        assertEquals(Collections.singletonList("click"), calls);

        // Once the task is downloaded, the server must have received exactly the one /game.apk
        // request.
        awaitStatus(task, DownloadTask.DOWNLOADED);
        assertEquals("/game.apk", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        assertEquals(DownloadButtonController.State.READY_TO_INSTALL, manager.downloadButtonController.state);
        assertEquals(View.GONE, manager.layoutViews.appIconView.progressOverlay.getVisibility());
        // The saved APK holds the 9 bytes the server sent, at the path InstallChecker derives from
        // the ad.
        assertEquals(9, InstallChecker.apkFile(activity, manager.adInfo).length());

        // With the file ready, a second tap starts a view intent with the APK MIME type and a
        // content: URI rather than a file: one.
        manager.downloadButton.performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
    }

    @Test
    public void statusChangesDriveTheButtonAndTheProgressOverlay() {
        InterstitialLayoutManager manager = show(appAd(), 0);
        View overlay = manager.layoutViews.appIconView.progressOverlay;
        // Each call passes a previous and a new status code, and the assertions pin the button
        // state and overlay visibility that each pair produces; 2 to 3 shows the downloading state
        // with the overlay visible.
        manager.downloadListener.onStatusChanged(2, 3);
        assertEquals(DownloadButtonController.State.DOWNLOADING, manager.downloadButtonController.state);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // 3 to 4 keeps the overlay shown and switches the button to its continue label.
        manager.downloadListener.onStatusChanged(3, 4);
        assertEquals("继续下载", manager.downloadButton.getText().toString());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // 4 to 2 returns the button to ready-to-download and hides the overlay.
        manager.downloadListener.onStatusChanged(4, 2);
        assertEquals(DownloadButtonController.State.READY_TO_DOWNLOAD, manager.downloadButtonController.state);
        assertEquals(View.GONE, overlay.getVisibility());
        // 2 to 6 puts the button in the failed state.
        manager.downloadListener.onStatusChanged(2, 6);
        assertEquals(DownloadButtonController.State.DOWNLOAD_FAILED, manager.downloadButtonController.state);
        // status 2 resets the button only after downloading or paused
        manager.downloadListener.onStatusChanged(6, 2);
        assertEquals(DownloadButtonController.State.DOWNLOAD_FAILED, manager.downloadButtonController.state);
        // 2 to 1 gives the button its open label.
        manager.downloadListener.onStatusChanged(2, 1);
        assertEquals("打开", manager.downloadButton.getText().toString());
    }

    @Test
    public void shakeOnAnAppDownloadAdStartsTheDownload() throws Exception {
        // The accelerometer is added before show, so the manager finds it and registers
        // shakeController as a listener, which the assertion below checks.
        SensorManager sensors = activity.getSystemService(SensorManager.class);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        shadowSensors.addSensor(accelerometer);
        AdInfo ad = appAd();
        ad.shakeEnabled = true;
        InterstitialLayoutManager manager = show(ad, 0);
        assertTrue(shadowSensors.hasListener(manager.shakeController));

        // A reading of plain gravity, 9.8 on z with no x or y motion, does not count as a shake,
        // so the task stays idle.
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0F, 0F, 9.8F}).build());
        assertEquals(DownloadTask.IDLE, manager.downloadController.downloadTask.getStatus());

        // 30 on the x axis counts as a shake; on an app-download ad it reports one click and runs
        // the download to completion.
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{30F, 0F, 9.8F}).build());
        assertEquals(Collections.singletonList("click"), calls);
        awaitStatus(manager.downloadController.downloadTask, DownloadTask.DOWNLOADED);
    }

    @Test
    public void videoAdShowsControlsAndTheBubblePausesTheVideo() {
        AdInfo ad = appAd();
        // With a non-download type and a custom button name, the pause bubble shows that name and
        // opens the landing URL.
        ad.btnInteractionInfo.interactionType = 2;
        ad.btnInteractionInfo.landingUrl = server.url("/landing").toString();
        ad.btnName = "去官网";
        VideoInfo video = new VideoInfo();
        video.videoUrl = server.url("/ad.mp4").toString();
        ad.materialInfo.videos.add(video);
        // Registers a 15000 ms clip with no preparation delay for the URL, so ShadowMediaPlayer
        // can prepare it without fetching anything; the ad is then shown with style 1, which
        // brings up the video control layer.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.videoUrl), new ShadowMediaPlayer.MediaInfo(15000, 0));
        InterstitialLayoutManager manager = show(ad, 1);
        assertEquals(View.VISIBLE, manager.videoControlLayer.getVisibility());
        assertTrue(manager.videoPresenter.player.mediaPlayer.isPlaying());

        // Tapping the pause control stops playback, marks the pause as caused by the bubble, and
        // shows the bubble with the button name.
        manager.pauseButtonLayout.performClick();
        assertEquals(View.VISIBLE, manager.pauseBubble.getVisibility());
        assertEquals("去官网", manager.pauseBubble.getText().toString());
        assertFalse(manager.videoPresenter.player.mediaPlayer.isPlaying());
        assertTrue(manager.videoPresenter.pausedByBubble);

        // Tapping the bubble reports a click and starts an activity whose data is the landing URL.
        manager.pauseBubble.performClick();
        assertEquals(Collections.singletonList("click"), calls);
        assertEquals(ad.btnInteractionInfo.landingUrl, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void trackShowFiresViewMonitorUrlsUnlessAnExposureTrackerIsEnabled() throws Exception {
        AdInfo ad = appAd();
        // With no tracker object, trackShow requests each view-monitor URL and sends the ad's
        // dynamic headers as HTTP headers.
        ad.viewMonitorUrls = Collections.singletonList(server.url("/view").toString());
        DynamicHeader header = new DynamicHeader();
        header.key = "X-Ad";
        header.value = "t1";
        ad.viewMonitorHeaders = Collections.singletonList(header);
        show(ad, 0).trackShow();
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/view", request.getPath());
        assertEquals("t1", request.getHeader("X-Ad"));

        // Once an enabled exposure tracker is attached, trackShow sends nothing. trackShowSuccess
        // requests the exposure URL with __WIDTH__ replaced by the root layout's width in pixels,
        // and no further request arrives within 300 ms.
        ad.tapADTrackerObject = new TapADTrackerObject();
        ExposureTrackerObject exposure = new ExposureTrackerObject();
        exposure.enabled = true;
        exposure.exposureData = Arrays.asList(server.url("/exposure?w=__WIDTH__").toString());
        ad.tapADTrackerObject.exposureTracker = exposure;
        InterstitialLayoutManager manager = show(ad, 0);
        manager.trackShow();
        manager.trackShowSuccess();
        request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/exposure?w=" + manager.rootLayout.getWidth(), request.getPath());
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
    }
}
