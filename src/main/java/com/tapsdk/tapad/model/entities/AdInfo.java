/*
 * A plain data holder for one ad, whose public fields the interstitial layout reads directly. The
 * view-monitor header list is the only field with a getter, and that getter never hands back null.
 */
package com.tapsdk.tapad.model.entities;

import com.tapsdk.tapad.internal.tracker.TapADTrackerObject;

import java.util.ArrayList;
import java.util.List;

// One ad as the interstitial layout reads it.
public class AdInfo {
    public MaterialInfo materialInfo;
    public AppInfo appInfo;
    public TrackBackData trackBackData;
    public String trackId;
    public RenderStyle renderStyles;
    public TapADTrackerObject tapADTrackerObject;
    public List<String> viewMonitorUrls;
    public List<DynamicHeader> viewMonitorHeaders;
    public long bidPrice;
    public List<TagDetail> highlightTags;
    public InteractionInfo btnInteractionInfo;
    public String btnName;
    // The ad asks for shake interaction
    public boolean shakeEnabled;

    /**
     * When no headers are set, each call returns a new empty list that is not stored, so adding to
     * it leaves the ad unchanged.
     */
    public List<DynamicHeader> getViewMonitorHeaderListWrapper() {
        return viewMonitorHeaders != null ? viewMonitorHeaders : new ArrayList<DynamicHeader>();
    }
}
