/*
 * A plain holder of public view references. A RenderStrategy's createLayout builds the views of
 * one style into the root and stores them here, and the layout manager then reads them. It has no
 * logic or checks, so any field that a style does not build keeps its default null. Code reading
 * these fields has to allow for that per style, for example where appIconView or iconView is left
 * unset.
 */
package com.tapsdk.tapad;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tapsdk.tapad.internal.ui.views.TapAdAppIconView;
import com.tapsdk.tapad.internal.ui.views.video.ControlPausedButtonFrameLayout;
import com.tapsdk.tapad.internal.ui.views.video.PauseBubbleView;
import com.tapsdk.tapad.internal.ui.views.video.VideoSurfaceView;

// The views a render strategy builds for the layout manager.
public class LayoutViews {
    public FrameLayout mediaContainer;
    public ImageView mediaImageView;
    public VideoSurfaceView videoSurface;
    public ControlPausedButtonFrameLayout pauseButtonLayout;
    public PauseBubbleView pauseBubble;
    public FrameLayout videoControlLayer;
    public ImageView logoView;
    public FrameLayout closeButton;
    public TextView titleView;
    public TextView descriptionView;
    public LinearLayout tagContainer;
    public TextView downloadButton;
    public TapAdAppIconView appIconView;
    // A plain icon, for a style without the app icon view
    public View iconView;
    public View hotZone;
}
