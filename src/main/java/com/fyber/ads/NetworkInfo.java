package com.fyber.ads;

import java.util.Collections;
import java.util.Map;

/**
 * The network an event is about, when only its name is known.
 */
public final class NetworkInfo implements ParamsProvider2 {
    public final String networkName;

    public NetworkInfo(String networkName) {
        this.networkName = networkName;
    }

    @Override
    public Map<String, ?> toMap() {
        return Collections.singletonMap("network_name", networkName);
    }
}
