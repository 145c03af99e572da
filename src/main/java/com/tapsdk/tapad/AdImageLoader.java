/*
 * Helpers for ad creatives. One loads an image into a view through Glide with rounded corners, and
 * the other tells whether an ad's material carries any video.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.tapsdk.tapad.model.entities.AdInfo;

public final class AdImageLoader {

    public static void loadRoundedImage(Context context, ImageView view, String url, float radiusPx) {
        // The radius is cast to whole pixels, so 7.9 px becomes 7 px.
        Glide.with(context).load(url).transform(new RoundedCorners((int) radiusPx)).into(view);
    }

    public static boolean isVideoAd(AdInfo adInfo) {
        return adInfo.materialInfo != null && adInfo.materialInfo.videos != null && !adInfo.materialInfo.videos.isEmpty();
    }
}
