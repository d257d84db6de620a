/*
 * Holds five ad metadata values and exposes them as a map from header name to value through toMap.
 */
package com.fyber.ads;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

/**
 * Ad metadata headers. Each key in the map implementation is prefixed with X-IA.
 */
public final class ResponseHeaders implements ParamsProvider2 {

    public final String adNetwork;

    public final String adDomain;

    public final String campaignId;

    public final String creativeId;

    public final String session;

    public ResponseHeaders(String adNetwork, String adDomain, String campaignId, String creativeId, String session) {
        this.adNetwork = adNetwork;
        this.adDomain = adDomain;
        this.campaignId = campaignId;
        this.creativeId = creativeId;
        this.session = session;
    }

    @Override
    public Map<String, String> toMap() {
        // Each call builds a new map with five fixed header names; for example, a creativeId of c1
        // is stored under X-IA-Creative-ID with the value c1.
        return MapsKt.mapOf(
                TuplesKt.to("X-IA-AdNetwork", adNetwork),
                TuplesKt.to("X-IA-Adomain", adDomain),
                TuplesKt.to("X-IA-Campaign-ID", campaignId),
                TuplesKt.to("X-IA-Creative-ID", creativeId),
                TuplesKt.to("X-IA-Session", session));
    }
}
