/*
 * Keeps the download button in step with a State. computeState derives the state from the ad's
 * interaction type, whether the app is installed, the DownloadTask status and whether an APK is
 * already on disk. setState stores it and repaints the button's text and background.
 * AnalyticsParams reads the stored state for click reports.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.tapsdk.tapad.internal.ui.views.TapAdAppIconView;
import com.tapsdk.tapad.model.entities.AdInfo;

// The download button's text and colour for each state.
public class DownloadButtonController {
    public final Context context;
    public final TextView downloadButton;
    public final TapAdAppIconView appIconView;
    public Callback callback;
    public AdInfo adInfo;
    public DownloadTask downloadTask;
    /**
     * INITIALIZING also serves ads that are not app downloads.
     */
    public State state = State.INITIALIZING;

    public DownloadButtonController(Context context, TextView downloadButton, TapAdAppIconView appIconView) {
        this.context = context;
        this.downloadButton = downloadButton;
        this.appIconView = appIconView;
    }

    /**
     * computeState does not apply its result; callers pass that result here to change the button.
     */
    public void setState(State state) {
        this.state = state;
        downloadButton.setText(textOf(state));
        downloadButton.setBackgroundColor(colourOf(state));
    }

    // INITIALIZING for an ad that is no app download
    public State computeState() {
        // Interaction type 1 marks an app download; any other type, or missing info, keeps the
        // generic button.
        if (adInfo == null || adInfo.btnInteractionInfo == null || adInfo.btnInteractionInfo.interactionType != 1) {
            return State.INITIALIZING;
        }
        // The install check comes first, so an installed app shows the open text whatever the
        // task's status.
        if (adInfo.appInfo != null && AppLauncher.isInstalled(context, adInfo.appInfo.packageName)) {
            return State.APP_INSTALLED;
        }
        // No task reads as idle. DOWNLOADED has no case of its own: like IDLE it goes to the disk
        // check, so a finished file gives READY_TO_INSTALL.
        switch (downloadTask != null ? downloadTask.getStatus() : DownloadTask.IDLE) {
            case DownloadTask.DOWNLOADING:
                return State.DOWNLOADING;
            case DownloadTask.PAUSED:
                return State.DOWNLOAD_PAUSED;
            case DownloadTask.FAILED:
                return State.DOWNLOAD_FAILED;
            default:
                return InstallChecker.hasDownloadedApk(context, adInfo) ? State.READY_TO_INSTALL : State.READY_TO_DOWNLOAD;
        }
    }

    private String textOf(State state) {
        switch (state) {
            case READY_TO_DOWNLOAD:
            case DOWNLOAD_FAILED:
                // A failed download shows the same text as a fresh one; only the red colour tells
                // them apart.
                return context.getString(R.string.tapad_banner_new_download);
            case DOWNLOADING:
                return context.getString(R.string.tapad_banner_downloading);
            case DOWNLOAD_PAUSED:
                return context.getString(R.string.tapad_banner_continue_download);
            case READY_TO_INSTALL:
                return context.getString(R.string.tapad_banner_install);
            case APP_INSTALLED:
                return context.getString(R.string.tapad_banner_open);
            default:
                // INITIALIZING shows the ad's btnName, or the generic go text when the name is
                // empty or there is no ad.
                return adInfo != null && !TextUtils.isEmpty(adInfo.btnName) ? adInfo.btnName : context.getString(R.string.tapad_banner_go);
        }
    }

    private static int colourOf(State state) {
        switch (state) {
            case DOWNLOADING:
            case DOWNLOAD_PAUSED:
                return 0xFF90A4AE;
            case DOWNLOAD_FAILED:
                return 0xFFE53935;
            case READY_TO_INSTALL:
            case APP_INSTALLED:
                return 0xFF43A047;
            default:
                return 0xFF1E88E5;
        }
    }

    public enum State {
        INITIALIZING,
        READY_TO_DOWNLOAD,
        DOWNLOADING,
        DOWNLOAD_PAUSED,
        READY_TO_INSTALL,
        APP_INSTALLED,
        DOWNLOAD_FAILED
    }

    public interface Callback {
    }
}
