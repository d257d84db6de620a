/*
 * Builds a network configuration from an empty JSON object and fills in defaults from the cache
 * provider. A circular reference during that load is logged and swallowed, leaving no default
 * fallback.
 */
package com.fyber.ads;

import com.fyber.fairbid.internal.Logger;

import org.json.JSONObject;

public final class NetworkConfigHolder extends BaseNetworkInstance {
    public final NetworkConfiguration configuration =
            NetworkConfiguration.Companion.fromJson(new JSONObject());

    public NetworkConfigHolder(CacheProvider cacheProvider) {
        try {
            configuration.loadDefaults(cacheProvider);
        } catch (BaseNetworkInstance.CircularReferenceException e) {
            Logger.debug(
                    "There's not gonna be a default fallback value for the non configured Network Instance"
            );
        }
    }
}
