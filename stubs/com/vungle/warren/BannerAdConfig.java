// Stand-in for Vungle's com.vungle.warren.BannerAdConfig, written from the SDK core's and the mediation layer's callers.
package com.vungle.warren;

public class BannerAdConfig {
    private final AdConfig.AdSize adSize;

    public BannerAdConfig(AdConfig.AdSize adSize) {
        this.adSize = adSize;
    }
}
