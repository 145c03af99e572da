/*
 * observe() reports at once if the view is already shown with a non-zero size; otherwise it checks
 * again on each global layout pass. report() sets reported before sending, so whichever path comes
 * first sends the report and every later call returns. Nothing here sets enabled or exposureData;
 * observe does nothing until enabled is true.
 */
package com.tapsdk.tapad.internal.tracker;

import android.view.View;
import android.view.ViewTreeObserver;

import com.tapsdk.tapad.ViewMonitorReporter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reports the ad's exposure once: its URLs are fired with the shown view's size in the macros
 * __WIDTH__ and __HEIGHT__.
 */
public class ExposureTrackerObject {
    public boolean enabled;
    public List<String> exposureData;
    public boolean reported;

    public static HashMap<String, String> getViewInfo(View view) {
        HashMap<String, String> info = new HashMap<>();
        info.put("__WIDTH__", String.valueOf(view.getWidth()));
        info.put("__HEIGHT__", String.valueOf(view.getHeight()));
        return info;
    }

    public void report(List<String> urls, Map<String, String> macros, Map<String, String> viewInfo) {
        if (reported) {
            return;
        }
        reported = true;
        // Caller macros are added after the size, so a macros map holding __WIDTH__ or __HEIGHT__
        // overrides the measured value.
        HashMap<String, String> all = new HashMap<>(viewInfo);
        if (macros != null) {
            all.putAll(macros);
        }
        ViewMonitorReporter.report(urls, all);
    }

    // Reports once the view is shown with a size.
    public void observe(final View view) {
        if (!enabled || reported) {
            return;
        }
        if (isExposed(view)) {
            report(exposureData, null, getViewInfo(view));
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isExposed(view)) {
                    // Removed only once the view is exposed. If the view never qualifies, the
                    // listener stays registered.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    report(exposureData, null, getViewInfo(view));
                }
            }
        });
    }

    private static boolean isExposed(View view) {
        // isShown also needs the view attached and every ancestor visible. A view that is partly
        // off screen still counts.
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
    }
}
