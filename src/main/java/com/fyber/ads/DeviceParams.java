/*
 * Supplies device parameters: a timezone id fixed at construction and a timestamp in whole
 * seconds, refreshed on every getParams call.
 */
package com.fyber.ads;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public final class DeviceParams implements ParamsProvider {
    public final HashMap<String, String> params = new HashMap(2);

    public DeviceParams() {
        this.params.put("timezone_id", TimeZone.getDefault().getID());
    }

    @Override
    public final synchronized Map<String, String> getParams() {
        // Integer division drops the milliseconds, e.g. 12345 ms becomes "12"; the same map
        // instance is returned each call.
        this.params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000L));
        return this.params;
    }
}
