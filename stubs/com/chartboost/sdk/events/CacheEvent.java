// Stand-in for Chartboost's com.chartboost.sdk.events.CacheEvent, written from the SDK core's and the mediation layer's callers.
package com.chartboost.sdk.events;

import com.chartboost.sdk.ads.Ad;

public final class CacheEvent {
    private final String adID;
    private final Ad ad;

    /** adID is null when nothing was cached. */
    public CacheEvent(String adID, Ad ad) {
        this.adID = adID;
        this.ad = ad;
    }

    public String getAdID() {
        return adID;
    }

    public Ad getAd() {
        return ad;
    }
}
