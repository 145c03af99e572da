package com.tapsdk.tapad;

import android.content.Context;
import android.widget.RelativeLayout;

import com.tapsdk.tapad.model.entities.AdInfo;

// Builds the view tree of one style into root and fills views.
public interface RenderStrategy {
    void createLayout(Context context, RelativeLayout root, LayoutViews views, AdInfo adInfo);
}
