/*
 * Immutable set of identifiers for one ad instance in a waterfall, which toMap turns into the
 * key/value map used for tracking.
 */
package com.fyber.ads;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class AdInstanceParams implements TrackingParams {

    public final int adUnitId;

    public final String networkName;

    public final String instanceId;

    /**
     * rank and waterfallInstanceId are boxed and may be null; toMap passes them through, so those
     * map values can be null.
     */
    public final Integer rank;

    public final Integer waterfallInstanceId;

    public AdInstanceParams(int adUnitId, String networkName, String instanceId, Integer rank, Integer waterfallInstanceId) {
        this.adUnitId = adUnitId;
        this.networkName = networkName;
        this.instanceId = instanceId;
        this.rank = rank;
        this.waterfallInstanceId = waterfallInstanceId;
    }

    @Override
    public final Map<String, ?> toMap() {
        // Keys are fixed snake_case names, and adUnitId is boxed to fit the map.
        return MapsKt.mapOf(TuplesKt.to("instance_id", this.instanceId), TuplesKt.to("network_name", this.networkName), TuplesKt.to("ad_unit_id", Integer.valueOf(this.adUnitId)), TuplesKt.to("waterfall_instance_id", this.waterfallInstanceId), TuplesKt.to("rank", this.rank));
    }
}
