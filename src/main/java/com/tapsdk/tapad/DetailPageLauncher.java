/*
 * Opens an ad's landing URL with an ACTION_VIEW intent, or only logs an error when the ad has no
 * landing URL.
 */
package com.tapsdk.tapad;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tapsdk.tapad.log.TapADLogger;
import com.tapsdk.tapad.model.entities.AdInfo;

public final class DetailPageLauncher {

    // Opens the ad's landing page.
    public static void launch(Activity activity, boolean fromUser, AdInfo adInfo, DownloadTask downloadTask) {
        // Null interaction info and an empty URL both end in the logged error.
        String url = adInfo.btnInteractionInfo != null ? adInfo.btnInteractionInfo.landingUrl : null;
        if (TextUtils.isEmpty(url)) {
            TapADLogger.e("DetailPageLauncher: the ad has no landing page");
            return;
        }
        // Uri.parse does not check the URL; the system picks the app that handles it.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
