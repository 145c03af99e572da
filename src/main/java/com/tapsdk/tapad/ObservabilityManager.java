/*
 * Builds event property maps and hands them to trackEvent, which only logs them through
 * TapADLogger. The ad-level events (show, material show, close) start from EventPayloadBuilder
 * with track-back data and track id, and show and close also add the ad type. Popup events start
 * from popupProps, which adds the request id, popup type and tag. Each method then puts its own
 * event-specific keys and chooses the event id. A single instance is created eagerly and returned
 * by getInstance.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.log.TapADLogger;

import java.util.HashMap;

/**
 * Every SDK event goes through trackEvent: it is built from its id and parameters and written to
 * the log. The project has no event server.
 */
public final class ObservabilityManager {
    /**
     * Created when the class loads, so getInstance needs no locking and every caller shares one
     * instance.
     */
    private static final ObservabilityManager INSTANCE = new ObservabilityManager();

    // The interstitial show-attempt and show-success events are sent only while this is true.
    public volatile boolean enabled = true;

    public static ObservabilityManager getInstance() {
        return INSTANCE;
    }

    public void trackEvent(String eventId, HashMap<String, Object> props) {
        // The map is rendered with HashMap.toString, so the key order follows hashing, not the
        // order of the put calls.
        TapADLogger.i("event " + eventId + " " + props);
    }

    public void trackAdShow(String trackBackData, String trackId, AdType adType, Object extraData, HashMap<String, Object> params) {
        HashMap<String, Object> props = new EventPayloadBuilder().trackBackData(trackBackData).trackId(trackId).adType(adType).params(params).build();
        // Put after build, so it replaces any same-named key the builder produced from params.
        props.put("extra_data", extraData);
        trackEvent("ad_show", props);
    }

    public void trackMaterialShow(String trackBackData, String trackId, HashMap<String, Object> params) {
        trackEvent("material_show", new EventPayloadBuilder().trackBackData(trackBackData).trackId(trackId).params(params).build());
    }

    public void trackAdClose(String trackBackData, String trackId, AdType adType, String closeMode, String closeSource, HashMap<String, Object> params) {
        HashMap<String, Object> props = new EventPayloadBuilder().trackBackData(trackBackData).trackId(trackId).adType(adType).params(params).build();
        // Both keys are put after build and overwrite same-named entries coming from params.
        props.put("close_mode", closeMode);
        props.put("close_source", closeSource);
        trackEvent("ad_close", props);
    }

    public void trackPopupShow(String requestId, String trackId, String popupType, String popupTag, String origin, boolean visible, HashMap<String, Object> params) {
        HashMap<String, Object> props = popupProps(requestId, trackId, popupType, popupTag, params);
        props.put("origin", origin);
        props.put("visible", visible);
        trackEvent("popup_show", props);
    }

    public void trackPopupAction(String requestId, String trackId, String popupType, String popupTag, String actionKey, String actionValue, String decision, Long durationMs, HashMap<String, Object> params) {
        HashMap<String, Object> props = popupProps(requestId, trackId, popupType, popupTag, params);
        props.put("action_key", actionKey);
        props.put("action_value", actionValue);
        props.put("decision", decision);
        // durationMs is a Long and may be null; HashMap stores the null under duration_ms.
        props.put("duration_ms", durationMs);
        trackEvent("popup_action", props);
    }

    public void trackPopupClose(String requestId, String trackId, String popupType, String popupTag, String reason, Long durationMs, HashMap<String, Object> params) {
        HashMap<String, Object> props = popupProps(requestId, trackId, popupType, popupTag, params);
        props.put("close_reason", reason);
        props.put("duration_ms", durationMs);
        trackEvent("popup_close", props);
    }

    private static HashMap<String, Object> popupProps(String requestId, String trackId, String popupType, String popupTag, HashMap<String, Object> params) {
        // Popup events carry no track-back data or ad type; request_id and the popup keys are put
        // after build, so they win over same-named entries in params.
        HashMap<String, Object> props = new EventPayloadBuilder().trackId(trackId).params(params).build();
        props.put("request_id", requestId);
        props.put("popup_type", popupType);
        props.put("popup_tag", popupTag);
        return props;
    }
}
