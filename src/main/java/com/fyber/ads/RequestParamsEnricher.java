/*
 * Fills an ad request's settings from the request itself. The placement id and request id are
 * copied into adSettings.source, which is marked configured. Any custom parameters are merged into
 * it. If the request has no id, a random UUID is created and written back to the request as well,
 * so both objects carry the same id.
 */
package com.fyber.ads;

import com.fyber.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class RequestParamsEnricher implements AdResultListener {
    @Override
    public final void onResult(AdRequest2 adRequest, AdSettings adSettings) {
        String requestId = adRequest.requestId;
        if (StringUtils.isNullOrEmpty(requestId)) {
            requestId = UUID.randomUUID().toString();
            adRequest.requestId = requestId;
        }
        AdRequestConfig adRequestConfig = adSettings.source;
        adRequestConfig.placementId = adRequest.placementId;
        adRequestConfig.configured = true;
        adRequestConfig.requestId = requestId;
        // With no parameters map the lookup is skipped; a value under this key that is not a Map
        // fails with ClassCastException at the cast.
        Object customParams = adRequest.parameters != null ? adRequest.parameters.get("CUSTOM_PARAMS_KEY") : null;
        Map map = (Map) customParams;
        if (MapUtils.isNotEmpty(map)) {
            // Values are merged into any existing map, and on a duplicate key the request's value
            // overwrites the earlier one.
            if (adRequestConfig.customParams == null) {
                adRequestConfig.customParams = new HashMap();
            }
            adRequestConfig.customParams.putAll(map);
        }
    }
}
