/*
 * Reads the interstitial, rewarded and banner config sections through the base class's lookup.
 * Each call passes a new config built from null as the second argument.
 */
package com.fyber.ads;

public final class CacheProvider extends BaseNetworkInstance {
    public final AdTimingConfig getInterstitialConfig() {
        return this.get$fairbid_sdk_release("interstitial", new AdTimingConfig(null));
    }

    public final AdTimingConfig getRewardedConfig() {
        return this.get$fairbid_sdk_release("rewarded", new AdTimingConfig(null));
    }

    public final JsonAdConfig getBannerConfig() {
        return this.get$fairbid_sdk_release("banner", new JsonAdConfig(null));
    }
}
