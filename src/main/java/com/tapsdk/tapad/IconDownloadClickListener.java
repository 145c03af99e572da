package com.tapsdk.tapad;

import android.view.View;

// A tap on the app icon goes to the same download controller as the button.
public class IconDownloadClickListener implements View.OnClickListener {
    public final DownloadController controller;

    public IconDownloadClickListener(DownloadController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.startDownload();
    }
}
