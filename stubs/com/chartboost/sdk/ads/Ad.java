// Stand-in for Chartboost's com.chartboost.sdk.ads.Ad, written from the SDK core's and the mediation layer's callers.
package com.chartboost.sdk.ads;

public interface Ad {
    boolean isCached();

    void cache();

    void show();

    void clearCache();
}
