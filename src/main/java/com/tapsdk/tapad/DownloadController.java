package com.tapsdk.tapad;

import android.app.Activity;

import com.tapsdk.tapad.internal.ui.views.TapAdAppIconView;
import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * The advertised app's download: owns the DownloadTask, tells the listener of each state change
 * (in DownloadStateHelper's numbering) and shows the progress on the app icon.
 */
public class DownloadController {
    public final Activity activity;
    public final Listener listener;
    public final DownloadTask downloadTask;
    public AdInfo adInfo;
    public DownloadStateHelper stateHelper;
    public DownloadActionHandler actionHandler;
    // The state found at setup; the first change is reported from it
    public int initialState;
    public TapAdAppIconView appIconView;
    private int reportedState = -1;

    public DownloadController(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
        this.downloadTask = new DownloadTask(activity, new DownloadTaskListener() {
            @Override
            public void onStatusChanged(int status) {
                refreshState();
            }

            @Override
            public void onProgress(long downloaded, long total) {
                if (appIconView != null && total > 0) {
                    appIconView.setDownloadProgress((float) downloaded / total);
                }
            }
        }, null, AdType.InterstitialAd);
    }

    public void refreshState() {
        int previous = reportedState < 0 ? initialState : reportedState;
        int state = stateHelper.getState();
        reportedState = state;
        if (state != previous) {
            listener.onStatusChanged(previous, state);
        }
    }

    // An app-download ad's download action; any other ad opens its landing page.
    public void startDownload() {
        if (adInfo.btnInteractionInfo == null || adInfo.btnInteractionInfo.interactionType != 1) {
            DetailPageLauncher.launch(activity, true, adInfo, downloadTask);
            return;
        }
        actionHandler.handle();
    }

    public interface Listener {
        void onStatusChanged(int previousStatus, int status);
    }
}
