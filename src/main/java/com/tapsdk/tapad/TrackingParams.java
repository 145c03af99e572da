package com.tapsdk.tapad;

import java.util.HashMap;
import java.util.Locale;

// Parameters shared by the shortcut popup's events, and the pin result event.
public final class TrackingParams {

    // A new map on each call: callers add their own keys.
    public static HashMap<String, Object> buildParams(RewardAdInfo info, RewardConfig config) {
        HashMap<String, Object> params = new HashMap<>();
        if (config != null) {
            params.put("popup_style", config.style);
        }
        if (info != null) {
            params.put("interaction_type", info.interactionType);
        }
        return params;
    }

    /**
     * A null result is reported with the fallback status and message, which say what went wrong
     * before the launcher could answer.
     */
    public static void reportPinResult(RewardAdInfo info, RewardConfig config, String trackId, PinShortcutResult result,
                                       int attempt, Long durationMs, String fallbackStatus, String fallbackMessage) {
        HashMap<String, Object> props = buildParams(info, config);
        props.put("request_id", info == null ? null : info.requestId);
        props.put("track_id", trackId);
        props.put("shortcut_attempt", attempt);
        props.put("shortcut_is_retry", attempt > 1);
        props.put("duration_ms", durationMs);
        props.put("status", result == null ? fallbackStatus : result.status.name().toLowerCase(Locale.ROOT));
        props.put("message", result == null ? fallbackMessage : result.message);
        ObservabilityManager.getInstance().trackEvent("shortcut_pin_result", props);
    }
}
