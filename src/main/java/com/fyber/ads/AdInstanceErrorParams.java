/*
 * Builds the tracking map of an instance whose fetch failed. The map holds the fields
 * AdInstanceParams gives, plus an error_message entry.
 */
package com.fyber.ads;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Instance tracking fields, as AdInstanceParams gives them, with the error that ended the
 * instance's fetch.
 */
public final class AdInstanceErrorParams implements TrackingParams {
    public final AdInstanceParams instance;
    public final String errorMessage;

    public AdInstanceErrorParams(int adUnitId, String networkName, String instanceId, Integer rank, Integer waterfallInstanceId, String errorMessage) {
        this.instance = new AdInstanceParams(adUnitId, networkName, instanceId, rank, waterfallInstanceId);
        this.errorMessage = errorMessage;
    }

    @Override
    public Map<String, ?> toMap() {
        // The copy keeps the instance map's iteration order and puts error_message after its keys.
        // A null message is still put.
        Map<String, Object> map = new LinkedHashMap<>(instance.toMap());
        map.put("error_message", errorMessage);
        return map;
    }
}
