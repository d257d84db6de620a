/*
 * Wraps a map of string parameters, and toMap hands back that same map instance rather than
 * building a new one.
 */
package com.fyber.ads;

import java.util.Map;

public final class CustomParams implements ParamsProvider2 {

    public final Map<String, String> customParams;

    public CustomParams(Map<String, String> customParams) {
        this.customParams = customParams;
    }

    @Override
    public Map<String, String> toMap() {
        return customParams;
    }
}
