/*
 * Derives a numbered download state from whether the app is installed, the DownloadTask status and
 * whether the APK file already exists. It computes the state afresh on every call, without
 * caching.
 */
package com.tapsdk.tapad;

import android.app.Activity;

import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * The download state as DownloadController.Listener numbers it: 1 app installed, 2 ready to
 * download, 3 downloading, 4 paused, 5 ready to install, 6 failed.
 */
public class DownloadStateHelper {
    public final Activity activity;
    public final DownloadTask downloadTask;
    public final AdInfo adInfo;

    public DownloadStateHelper(Activity activity, DownloadTask downloadTask, AdInfo adInfo) {
        this.activity = activity;
        this.downloadTask = downloadTask;
        this.adInfo = adInfo;
    }

    public int getState() {
        // An installed app beats any download status.
        if (adInfo.appInfo != null && AppLauncher.isInstalled(activity, adInfo.appInfo.packageName)) {
            return 1;
        }
        switch (downloadTask.getStatus()) {
            case DownloadTask.DOWNLOADING:
                return 3;
            case DownloadTask.PAUSED:
                return 4;
            case DownloadTask.DOWNLOADED:
                return 5;
            case DownloadTask.FAILED:
                return 6;
            default:
                // An idle task still reads 5 when InstallChecker finds a downloaded APK, such as
                // one left by an earlier run; otherwise 2.
                return InstallChecker.hasDownloadedApk(activity, adInfo) ? 5 : 2;
        }
    }
}
