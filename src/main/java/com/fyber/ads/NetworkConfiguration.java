package com.fyber.ads;

import org.json.JSONObject;

/**
 * The settings of one network, or of one network instance, from the configuration: the ids and
 * keys the network starts with and its timeouts. Defaults come from the SDK configuration.
 */
public final class NetworkConfiguration extends ConfigBase {

    public static final Companion Companion = new Companion();

    public NetworkConfiguration(JSONObject json) {
        super(json);
    }

    /**
     * Keys missing here are looked up in the SDK configuration.
     */
    public void loadDefaults(CacheProvider sdkConfiguration) throws CircularReferenceException {
        setDefaultValueProvider(sdkConfiguration);
    }

    public static final class Companion {

        public NetworkConfiguration fromJson(JSONObject json) {
            return new NetworkConfiguration(json);
        }
    }
}
