/*
 * Runs one APK transfer for each start. start sets DOWNLOADING on the caller's thread and hands
 * the transfer to BackgroundExecutor. The worker streams the body into the part file and renames
 * it to the APK on success. Its status and progress updates are posted to the main looper, so the
 * listener hears them on the main thread. pause only raises a flag the worker checks after each
 * buffer, and the part file is kept.
 */
package com.tapsdk.tapad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tapsdk.tapad.log.TapADLogger;
import com.tapsdk.tapad.model.entities.AdInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the advertised app's APK (to InstallChecker.apkFile, through a ".part" file that a
 * resumed download continues with an HTTP Range request).
 * Statuses: 1 idle, 2 downloading, 3 paused, 4 downloaded, 5 failed.
 */
public class DownloadTask {
    public static final int IDLE = 1;
    public static final int DOWNLOADING = 2;
    public static final int PAUSED = 3;
    public static final int DOWNLOADED = 4;
    public static final int FAILED = 5;

    public final Activity activity;
    public final DownloadTaskListener listener;
    // The APK URL; null takes the ad's own
    public final String url;
    public final AdType adType;
    public AdInfo adInfo;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written only through setStatus and read from any thread.
     */
    private volatile int status = IDLE;
    /**
     * Set by pause on the caller's thread and polled by the worker after each buffer it writes.
     */
    private volatile boolean pauseRequested;

    public DownloadTask(Activity activity, DownloadTaskListener listener, String url, AdType adType) {
        this.activity = activity;
        this.listener = listener;
        this.url = url;
        this.adType = adType;
    }

    public int getStatus() {
        return status;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    // Starts, or resumes, the download.
    public void start() {
        // A second start while running does nothing; from any other status it starts a transfer,
        // continuing from the part file if one is left.
        if (status == DOWNLOADING) {
            return;
        }
        // With no explicit url the ad's appInfo.downloadUrl is used, so adInfo must be set before
        // start.
        final String target = url != null ? url : adInfo.appInfo.downloadUrl;
        final File apk = InstallChecker.apkFile(activity, adInfo);
        // Cleared before the worker starts, so an earlier pause does not stop the new transfer at
        // once.
        pauseRequested = false;
        setStatus(DOWNLOADING);
        BackgroundExecutor.execute(() -> download(target, apk));
    }

    public void pause() {
        if (status == DOWNLOADING) {
            // A pause in any other status is ignored. The status stays DOWNLOADING until the
            // worker finishes its current buffer and the posted PAUSED runs.
            pauseRequested = true;
        }
    }

    private void download(String target, File apk) {
        File part = new File(apk.getPath() + ".part");
        try {
            // The result of mkdirs is not checked, so a directory that already exists does not
            // stop the download.
            apk.getParentFile().mkdirs();
            long done = part.length();
            Request.Builder request = new Request.Builder().url(target);
            if (done > 0) {
                // Resumes from the bytes already in the part file: with 3000 bytes there, the
                // header is "bytes=3000-".
                request.header("Range", "bytes=" + done + "-");
            }
            try (Response response = HttpClientProvider.getInstance().client.newCall(request.build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                // 206 means the server honoured the range, so the part file is appended to. Any
                // other success code sends the whole file, so the count restarts at zero and the
                // part file is overwritten.
                boolean append = response.code() == 206;
                if (!append) {
                    done = 0;
                }
                ResponseBody body = response.body();
                // The total is the server's remaining length plus what was already on disk, so
                // 3000 kept plus 7000 sent gives 10000. An unknown length gives -1, which the
                // listener receives unchanged.
                long total = body.contentLength() < 0 ? -1 : done + body.contentLength();
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part, append)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        postProgress(done, total);
                        // Checked after each buffer, so a pause lands after at most 8192 more
                        // bytes, and the part file keeps all that was written for the next Range
                        // request.
                        if (pauseRequested) {
                            postStatus(PAUSED);
                            return;
                        }
                    }
                }
            }
            // The part file takes the APK's name only after the whole body has been read.
            if (!part.renameTo(apk)) {
                throw new IOException("cannot move " + part + " to " + apk);
            }
            postStatus(DOWNLOADED);
        } catch (Exception e) {
            // Any exception, including an HTTP error status or a failed rename, ends as FAILED;
            // the part file is not deleted, so a later start can resume.
            TapADLogger.e("DownloadTask: download failed: " + target, e);
            postStatus(FAILED);
        }
    }

    private void postProgress(final long done, final long total) {
        mainHandler.post(() -> listener.onProgress(done, total));
    }

    private void postStatus(final int newStatus) {
        // Posting keeps status writes and listener calls on the main thread, so the status still
        // reads DOWNLOADING until the post runs.
        mainHandler.post(() -> setStatus(newStatus));
    }

    private void setStatus(int newStatus) {
        status = newStatus;
        listener.onStatusChanged(newStatus);
    }
}
