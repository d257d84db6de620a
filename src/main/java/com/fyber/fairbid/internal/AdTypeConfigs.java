package com.fyber.fairbid.internal;

import com.fyber.ads.BaseNetworkInstance;
import com.fyber.ads.CacheProvider;
import com.fyber.ads.JsonAdConfig;

/**
 * Picks the per-format part of the SDK configuration.
 */
public final class AdTypeConfigs {

    private AdTypeConfigs() {
    }

    /**
     * @return the configuration of the ad type's format; an empty one for UNKNOWN, so every
     * lookup falls back to its default
     */
    public static BaseNetworkInstance forAdType(Constants.AdType adType, CacheProvider sdkConfiguration) {
        switch (adType) {
            case INTERSTITIAL:
                return sdkConfiguration.getInterstitialConfig();
            case REWARDED:
                return sdkConfiguration.getRewardedConfig();
            case BANNER:
                return sdkConfiguration.getBannerConfig();
            default:
                return new JsonAdConfig(null);
        }
    }
}
