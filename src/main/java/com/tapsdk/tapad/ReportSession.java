package com.tapsdk.tapad;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.tapsdk.tapad.model.entities.AdInfo;

import java.util.HashMap;

// The reporting session of one shown ad: its start time and its interaction events.
public class ReportSession {
    public final AdInfo adInfo;
    public final long startTime = System.currentTimeMillis();

    public ReportSession(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public String getOrientation() {
        return Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait";
    }

    // type: the kind of report as the caller numbers it; params may be null
    public void report(int type, String event, HashMap<String, Object> params) {
        HashMap<String, Object> props = new EventPayloadBuilder()
                .trackBackData(adInfo.trackBackData != null ? adInfo.trackBackData.data : null)
                .trackId(adInfo.trackId)
                .adType(AdType.InterstitialAd)
                .params(params)
                .build();
        props.put("report_type", type);
        ObservabilityManager.getInstance().trackEvent(event, props);
    }
}
