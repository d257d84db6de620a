package com.fyber.ads;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The network instance an event is about, by network name and instance id.
 */
public final class NetworkInstanceInfo implements ParamsProvider2 {
    public final String networkName;
    public final String instanceId;

    public NetworkInstanceInfo(String networkName, String instanceId) {
        this.networkName = networkName;
        this.instanceId = instanceId;
    }

    @Override
    public Map<String, ?> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("network_name", networkName);
        map.put("instance_id", instanceId);
        return map;
    }
}
