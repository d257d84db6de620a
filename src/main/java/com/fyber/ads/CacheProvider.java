package com.fyber.ads;

/**
 * Per-format cache settings, looked up by fixed keys.
 */
public final class CacheProvider extends BaseNetworkInstance {
    public final AdTimingConfig getInterstitialCache() {
        // Each getter passes a config built from null as the default value.
        return this.get$fairbid_sdk_release("interstitial", new AdTimingConfig(null));
    }

    public final AdTimingConfig getRewardedCache() {
        return this.get$fairbid_sdk_release("rewarded", new AdTimingConfig(null));
    }

    public final JsonAdConfig getBannerCache() {
        return this.get$fairbid_sdk_release("banner", new JsonAdConfig(null));
    }
}
