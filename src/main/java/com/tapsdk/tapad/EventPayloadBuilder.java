/*
 * Collects event fields in one map through chained calls; build returns a copy, so later calls on
 * the builder do not change maps already built. Later puts overwrite earlier ones, so params that
 * reuse a key such as track_id replace the value set before.
 */
package com.tapsdk.tapad;

import java.util.HashMap;

// Builds an event's parameters: the ad's track-back data, track id and type, then its own params.
public final class EventPayloadBuilder {
    private final HashMap<String, Object> payload = new HashMap<>();

    public EventPayloadBuilder trackBackData(String trackBackData) {
        payload.put("track_back_data", trackBackData);
        return this;
    }

    public EventPayloadBuilder trackId(String trackId) {
        payload.put("track_id", trackId);
        return this;
    }

    public EventPayloadBuilder adType(AdType adType) {
        // A null ad type is stored as a null value under ad_type, not left out.
        payload.put("ad_type", adType == null ? null : adType.name());
        return this;
    }

    public EventPayloadBuilder params(HashMap<String, Object> params) {
        if (params != null) {
            payload.putAll(params);
        }
        return this;
    }

    public HashMap<String, Object> build() {
        return new HashMap<>(payload);
    }
}
