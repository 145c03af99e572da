/*
 * Builds the parameter maps of click and download reports, each starting from a fresh HashMap. The
 * button builder starts from the download status map, then adds the button's text, the
 * controller's state and the ad's interaction type.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tapsdk.tapad.model.entities.AdInfo;

import java.util.HashMap;

// The parameters of the click reports.
public final class AnalyticsParams {

    public static HashMap<String, Object> buildButtonParams(TextView button, DownloadButtonController controller,
                                                            DownloadTask task, AdInfo adInfo, Context context) {
        HashMap<String, Object> params = buildDownloadParams(task);
        // A null button reports an empty text rather than failing.
        params.put("button_text", button != null ? button.getText().toString() : "");
        if (controller != null) {
            // The state's enum name in lower case, so READY_TO_INSTALL is reported as
            // "ready_to_install"; the key is left out when there is no controller.
            params.put("button_state", controller.state.name().toLowerCase());
        }
        params.put("interaction_type", interactionType(adInfo));
        return params;
    }

    public static HashMap<String, Object> buildClickParams(View view, AdInfo adInfo, Context context) {
        HashMap<String, Object> params = new HashMap<>();
        // The clicked view's size in pixels when the map is built, not the position of the tap.
        params.put("click_width", view.getWidth());
        params.put("click_height", view.getHeight());
        params.put("interaction_type", interactionType(adInfo));
        return params;
    }

    // A missing task counts as idle
    public static HashMap<String, Object> buildDownloadParams(DownloadTask task) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("download_status", task != null ? task.getStatus() : DownloadTask.IDLE);
        return params;
    }

    private static int interactionType(AdInfo adInfo) {
        // 0 when the ad has no button interaction info; DownloadButtonController treats type 1 as
        // an app download.
        return adInfo.btnInteractionInfo != null ? adInfo.btnInteractionInfo.interactionType : 0;
    }
}
