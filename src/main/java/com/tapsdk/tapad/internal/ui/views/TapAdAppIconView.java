/*
 * The icon fills the view, with a full-size DownloadProgressOverlay above it that starts hidden.
 * Progress reaches the overlay only while showingProgress is true and progressPaused is false.
 * Callers set both flags and the overlay's visibility. Updates that arrive outside that window are
 * dropped, not queued.
 */
package com.tapsdk.tapad.internal.ui.views;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tapsdk.tapad.AdImageLoader;
import com.tapsdk.tapad.DensityUtils;
import com.tapsdk.tapad.model.entities.AdInfo;

// The app icon with the download progress over it; a tap on it is a download tap.
public class TapAdAppIconView extends FrameLayout {
    public final ImageView iconImage;
    public final DownloadProgressOverlay progressOverlay;
    public boolean showingProgress;
    public boolean progressPaused;

    public TapAdAppIconView(Context context) {
        super(context);
        iconImage = new ImageView(context);
        iconImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Grey placeholder shown behind the icon until the loaded image covers it.
        iconImage.setBackgroundColor(0xFFB0BEC5);
        addView(iconImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressOverlay = new DownloadProgressOverlay(context);
        progressOverlay.setVisibility(GONE);
        addView(progressOverlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void bind(AdInfo adInfo) {
        // Rounded with a 13 dp corner radius; adInfo, its appInfo and its icon must all be
        // non-null.
        AdImageLoader.loadRoundedImage(getContext(), iconImage, adInfo.appInfo.icon.imageUrl, DensityUtils.dp2px(13.0F));
    }

    public void setOnDownloadClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    // fraction: 0..1 of the APK downloaded
    public void setDownloadProgress(float fraction) {
        // Dropped fractions are not replayed, so after unpausing, the overlay holds its last
        // target until the next update.
        if (showingProgress && !progressPaused) {
            progressOverlay.animateTo(fraction);
        }
    }
}
