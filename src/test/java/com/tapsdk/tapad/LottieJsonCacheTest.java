/*
 * Robolectric tests of LottieJsonCache against a local MockWebServer. A first load downloads the
 * JSON and stores one file, which answers later loads even with the server down. Entries older
 * than three days are fetched again, and the disk cache is trimmed oldest first once it passes a
 * size cap. Empty URLs and HTTP errors reach onFailed. Each test starts by clearing the static
 * singleton, so cacheDir and init state never carry over between tests.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.*;

import com.tapsdk.tapad.internal.ui.lottie.DirichletLottieView;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LottieJsonCacheTest {
    private final MockWebServer server = new MockWebServer();
    private String url;

    @Before
    public void setUp() throws IOException {
        LottieJsonCache.instance = null;
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        url = server.url("/anim.json").toString();
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    private LottieJsonCache initCache() {
        LottieJsonCache cache = LottieJsonCache.getInstance();
        cache.init(RuntimeEnvironment.getApplication());
        return cache;
    }

    // Returns the loaded JSON, or the failure.
    private Object load(String url) throws InterruptedException {
        // A latch turns the asynchronous callback into a blocking call. out holds whichever
        // arrived, the JSON string or the exception, and the test fails if nothing comes within 10
        // seconds.
        CountDownLatch done = new CountDownLatch(1);
        Object[] out = new Object[1];
        LottieJsonCache.getInstance().loadJson(url, new DirichletLottieView.JsonCallback() {
            @Override
            public void onLoaded(String json) {
                out[0] = json;
                done.countDown();
            }

            @Override
            public void onFailed(Exception e) {
                out[0] = e;
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return out[0];
    }

    @Test
    public void firstLoadFetchesAndCachesThenDiskAnswers() throws Exception {
        LottieJsonCache cache = initCache();
        server.enqueue(new MockResponse().setBody("{\"v\":\"a\"}"));
        assertEquals("{\"v\":\"a\"}", load(url));
        assertEquals(1, cache.cacheDir.listFiles().length);
        // With the server shut down, the second load can only be answered from the cached file.
        server.shutdown();
        assertEquals("{\"v\":\"a\"}", load(url));
    }

    @Test
    public void entryOlderThanThreeDaysIsFetchedAgain() throws Exception {
        LottieJsonCache cache = initCache();
        server.enqueue(new MockResponse().setBody("old"));
        server.enqueue(new MockResponse().setBody("new"));
        assertEquals("old", cache.getJson(url));
        File entry = cache.cacheDir.listFiles()[0];
        // Backdates the entry by three days plus a minute so it counts as expired; 3 * 24 * 3600 *
        // 1000L is 259,200,000 ms, and the extra 60,000 ms puts it past the boundary.
        assertTrue(entry.setLastModified(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L - 60_000));
        assertEquals("new", cache.getJson(url));
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void pastTwentyMegabytesOldestFilesGo() throws Exception {
        LottieJsonCache cache = LottieJsonCache.getInstance();
        // Sets cacheDir directly instead of calling init, so eviction runs on a chosen folder
        // without any network setup.
        cache.cacheDir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lottie");
        cache.cacheDir.mkdirs();
        long now = System.currentTimeMillis();
        File[] files = new File[4];
        for (int i = 0; i < files.length; i++) {
            files[i] = new File(cache.cacheDir, "f" + i);
            try (RandomAccessFile f = new RandomAccessFile(files[i], "rw")) {
                f.setLength(6L * 1024 * 1024);
            }
            // Each file is 6 MB and (10 - i) minutes old, so f0 is the oldest and f3 the newest;
            // the totals seen by the four eviction passes are 6, 12, 18 and 24 MB.
            files[i].setLastModified(now - (10 - i) * 60_000L);
            cache.evictExpired(); // 18 MB stays; 24 MB -> 12 MB: the two oldest go
        }
        assertFalse(files[0].exists());
        assertFalse(files[1].exists());
        assertTrue(files[2].exists());
        assertTrue(files[3].exists());
    }

    @Test
    public void failures() throws Exception {
        Object[] sync = new Object[1];
        // An empty URL fails synchronously with IllegalArgumentException before loadJson returns,
        // which is why this check needs no latch.
        LottieJsonCache.getInstance().loadJson("", new DirichletLottieView.JsonCallback() {
            @Override
            public void onLoaded(String json) {
            }

            @Override
            public void onFailed(Exception e) {
                sync[0] = e;
            }
        });
        assertTrue(sync[0] instanceof IllegalArgumentException);

        // A 404 ends in IOException even though its body is valid JSON.
        server.enqueue(new MockResponse().setResponseCode(404).setBody("{}"));
        assertTrue(load(url) instanceof IOException);
    }

    @Test
    public void beforeInitNothingIsCached() throws Exception {
        server.enqueue(new MockResponse().setBody("x"));
        // Without init the JSON is still fetched and returned, but no cache directory is created
        // under the app's cache dir.
        assertEquals("x", LottieJsonCache.getInstance().getJson(url));
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tapad_resources/lottie");
        assertFalse(dir.exists());
    }
}
