/*
 * Fetches Lottie animation JSON over HTTP through a shared OkHttp client and keeps each response
 * as a file in the app cache directory, named by the MD5 hex of its URL. init must run first to
 * set that directory and start a background sweep; before that, getJson downloads every time and
 * stores nothing. loadJson runs getJson on a background executor and hands the text or an error to
 * a callback. Entries older than three days are dropped when read or swept, and the sweep trims
 * the directory once it passes 20 MB.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.text.TextUtils;

import com.tapsdk.tapad.internal.ui.lottie.DirichletLottieView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class LottieJsonCache {

    /**
     * Size cap checked by trimToSize; once exceeded, files are deleted down to four fifths of it,
     * 16 MB.
     */
    private static final long MAX_CACHE_SIZE = 20L * 1024 * 1024; // 20MB

    public volatile boolean initialized = false;

    public volatile File cacheDir;
    public static volatile LottieJsonCache instance;

    /**
     * Double-checked lazy singleton; the volatile field lets other threads see the instance
     * created inside the locked block.
     */
    public static LottieJsonCache getInstance() {
        if (instance == null) {
            synchronized (LottieJsonCache.class) {
                if (instance == null) {
                    instance = new LottieJsonCache();
                }
            }
        }
        return instance;
    }

    public void init(final Context context) {
        if (initialized) {
            return;
        }
        // The unlocked check skips locking on repeat calls; the second check under the lock stops
        // two racing callers from both setting the directory and starting two sweeps.
        synchronized (this) {
            if (initialized) {
                return;
            }
            cacheDir = new File(context.getCacheDir(), "tapad_resources/lottie");
            initialized = true;
        }
        // The sweep runs after the lock is released and off the calling thread.
        BackgroundExecutor.execute(this::evictExpired);
    }

    public interface LottieCallback {
    }

    public void loadJson(final String url, final DirichletLottieView.JsonCallback callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onFailed(new IllegalArgumentException("URL is empty"));
            return;
        }
        // The callback is invoked on the background thread, not the caller's; a null result from
        // getJson arrives as an IOException through onFailed.
        BackgroundExecutor.execute(() -> {
            try {
                String json = getJson(url);
                if (json != null) {
                    callback.onLoaded(json);
                } else {
                    callback.onFailed(new IOException("Failed to load Lottie JSON"));
                }
            } catch (Exception e) {
                callback.onFailed(e);
            }
        });
    }

    /**
     * Returns a fresh cached entry when one exists, otherwise downloads and stores the text; any
     * exception, including an HTTP error status, yields null instead of propagating.
     */
    public String getJson(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        try {
            // Before init the cache is bypassed entirely, so nothing is read or written.
            if (!initialized || cacheDir == null) {
                return fetchJson(url);
            }

            String cacheKey = hashUrl(url);
            String cached = readFromCache(cacheKey);
            if (cached != null) {
                return cached;
            }

            String json = fetchJson(url);
            if (json != null) {
                writeToCache(cacheKey, json);
            }
            return json;
        } catch (Exception e) {
            return null;
        }
    }

    private String hashUrl(String url) {
        try {
            // MD5 gives 16 bytes, each written as two lowercase hex digits, so the file name is 32
            // characters; if MD5 is unavailable the decimal String hashCode is used instead.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder hexString = new StringBuilder();
            for (byte b : hash) {
                hexString.append(String.format("%02x", b));
            }
            return hexString.toString();
        } catch (Exception e) {
            return String.valueOf(url.hashCode());
        }
    }

    private String readFromCache(String cacheKey) {
        if (cacheDir == null) {
            return null;
        }
        File file = new File(cacheDir, cacheKey);
        if (!file.exists()) {
            return null;
        }
        // Three days is 259,200,000 ms; an entry last modified longer ago than that is deleted and
        // treated as a miss, so getJson downloads it again.
        if (System.currentTimeMillis() - file.lastModified() > 3 * 24 * 60 * 60 * 1000L) {
            // 3天过期
            file.delete();
            return null;
        }
        try (BufferedInputStream is = new BufferedInputStream(new FileInputStream(file));
             ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = is.read(buffer)) != -1) {
                baos.write(buffer, 0, bytesRead);
            }
            // Bytes are collected first and decoded once as UTF-8, so a multi-byte character split
            // across two 4096-byte reads is not corrupted.
            return baos.toString(StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            return null;
        }
    }

    public void writeToCache(String cacheKey, String json) {
        if (cacheDir == null) {
            return;
        }
        // The directory is created on first write; if that fails, the entry is skipped without
        // error.
        if (cacheDir != null && !cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        if (!cacheDir.exists()) {
            return;
        }
        File file = new File(cacheDir, cacheKey);
        try (OutputStream os = new BufferedOutputStream(new FileOutputStream(file))) {
            os.write(json.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            // A partly written file would otherwise be read back as a valid entry.
            file.delete();
        }
    }

    public void evictExpired() {
        if (cacheDir == null) {
            return;
        }
        if (cacheDir != null && !cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        if (!cacheDir.exists()) {
            return;
        }
        long now = System.currentTimeMillis();
        long expirationTime = 3 * 24 * 60 * 60 * 1000L; // 3天
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Same three-day age rule as readFromCache, applied to every file in the directory.
            if (now - file.lastModified() > expirationTime) {
                file.delete();
            }
        }
        // Trimming runs after expiry so that files already deleted are not counted toward the
        // size.
        trimToSize();
    }

    public void trimToSize() {
        long currentSize = 0;
        if (cacheDir != null && cacheDir.exists()) {
            File[] files = cacheDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    currentSize += file.length();
                }
            }
        }
        // Example: 22 MB in total exceeds the 20 MB cap, so the oldest files are deleted until the
        // running total is at most 16 MB; 19 MB would return here untouched.
        if (currentSize <= MAX_CACHE_SIZE) {
            return;
        }
        File[] files = cacheDir.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        ArrayList<File> sorted = new ArrayList<>();
        Collections.addAll(sorted, files);
        // Ascending lastModified puts the oldest first; a cache hit does not touch the file, so
        // age is counted from when the entry was written, not last read.
        Collections.sort(sorted, (f1, f2) -> Long.compare(f1.lastModified(), f2.lastModified()));
        long target = MAX_CACHE_SIZE * 4 / 5;
        for (File file : sorted) {
            if (currentSize <= target) {
                break;
            }
            currentSize -= file.length();
            file.delete();
        }
    }

    /**
     * Blocking call: a non-2xx status throws IOException carrying the code, a missing body returns
     * null, and try-with-resources closes the response either way.
     */
    public static String fetchJson(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        try (Response response = HttpClientProvider.getInstance().client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            ResponseBody body = response.body();
            return body != null ? body.string() : null;
        }
    }
}
