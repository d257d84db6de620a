/*
 * Turns an ad request id and a placement id into a three-entry map and adds the fixed
 * placement_type "OFW"; a null id is stored as a null value.
 */
package com.fyber.ads;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class PlacementParams implements ParamsProvider2 {
    public final String adRequestId;
    public final String placementId;

    public PlacementParams(String str, String str2) {
        this.adRequestId = str;
        this.placementId = str2;
    }

    @Override
    public final Map<String, ?> toMap() {
        return MapsKt.mapOf(TuplesKt.to("ad_request_id", this.adRequestId), TuplesKt.to("placement_id", this.placementId), TuplesKt.to("placement_type", "OFW"));
    }
}
