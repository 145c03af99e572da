/*
 * Reads the state from DownloadStateHelper on every tap, then acts through AppLauncher, the
 * DownloadTask or the package installer.
 */
package com.tapsdk.tapad;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.tapsdk.tapad.model.entities.AdInfo;

// What a download tap does in each state: open the installed app, pause, install, or download.
public class DownloadActionHandler {
    public final Activity activity;
    public final DownloadStateHelper stateHelper;
    public final DownloadTask downloadTask;
    public final AdInfo adInfo;

    public DownloadActionHandler(Activity activity, DownloadStateHelper stateHelper, DownloadTask downloadTask, AdInfo adInfo) {
        this.activity = activity;
        this.stateHelper = stateHelper;
        this.downloadTask = downloadTask;
        this.adInfo = adInfo;
    }

    public void handle() {
        // States follow DownloadStateHelper: 1 installed, 3 downloading, 5 ready to install. The
        // states 2 ready, 4 paused and 6 failed all go to start, which continues from any part
        // file left.
        switch (stateHelper.getState()) {
            case 1:
                // Relies on appInfo being present, as it was when state 1 was found.
                AppLauncher.launch(activity, adInfo.appInfo.packageName);
                break;
            case 3:
                downloadTask.pause();
                break;
            case 5:
                install();
                break;
            default:
                downloadTask.start();
                break;
        }
    }

    // Hands the downloaded APK to the package installer.
    private void install() {
        // The authority is the app's package name plus ".tapad.fileprovider", so it must match a
        // declared FileProvider whose paths cover the APK file.
        Uri apk = FileProvider.getUriForFile(activity, activity.getPackageName() + ".tapad.fileprovider",
                InstallChecker.apkFile(activity, adInfo));
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(apk, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
