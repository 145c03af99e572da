/*
 * trackClick sends every entry in clickMonitorUrls with no macro expansion; a null list sends
 * nothing, because report returns early.
 */
package com.tapsdk.tapad.internal.tracker;

import com.tapsdk.tapad.ViewMonitorReporter;

import java.util.List;

// The per-ad tracker for clicks and exposure.
public class TapADTrackerObject {
    public ExposureTrackerObject exposureTracker;
    public List<String> clickMonitorUrls;

    public void trackClick(int clickType) {
        ViewMonitorReporter.report(clickMonitorUrls, null);
    }
}
