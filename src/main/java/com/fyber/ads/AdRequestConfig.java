package com.fyber.ads;

import android.net.Uri;

import java.util.Map;
import java.util.TreeMap;

/**
 * A request of the offer wall layer as the request handlers fill it: its id, placement and
 * parameters. The custom parameters are sent after, and so win over, the extra parameters.
 */
public final class AdRequestConfig extends RequestParameters {
    public boolean flagged;
    public boolean configured;
    public String placementId;
    public String requestId;
    public Map<String, String> customParams;

    /**
     * @return the request's address: the base with all parameters added, in key order
     */
    public String toUrl(String baseUrl) {
        TreeMap<String, String> params = new TreeMap<>();
        if (extraParameters != null) {
            params.putAll(extraParameters);
        }
        if (customParams != null) {
            params.putAll(customParams);
        }
        params.put("request_id", requestId);
        if (placementId != null) {
            params.put("placement_id", placementId);
        }
        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) {
                builder.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        return builder.build().toString();
    }
}
