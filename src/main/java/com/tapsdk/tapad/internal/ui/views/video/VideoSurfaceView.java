package com.tapsdk.tapad.internal.ui.views.video;

import android.content.Context;
import android.view.SurfaceView;

// The surface the ad video plays on.
public class VideoSurfaceView extends SurfaceView {
    public VideoSurfaceView(Context context) {
        super(context);
    }
}
