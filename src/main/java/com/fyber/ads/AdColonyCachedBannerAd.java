/*
 * Wraps an AdColony banner request for caching. load and loadPmn ask AdColony for an ad view in
 * the zone and hand it a listener that holds the fetch future and this object. show later turns
 * whatever adView holds into a display result on adDisplay. Both load paths pick the size the same
 * way, and isAvailable and show depend only on adView being non-null.
 */
package com.fyber.ads;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAdSize;
import com.adcolony.sdk.AdColonyAdView;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.fyber.fairbid.sdk.ads.PMNAd;

public final class AdColonyCachedBannerAd extends AbstractCachedBannerAd {
    /**
     * Stays null until something assigns it; while it is null, isAvailable is false and show emits
     * NOT_READY.
     */
    public AdColonyAdView adView;
    public PMNAd pmnAd;
    public final String zoneId;
    public final DeviceScreen screenUtils;
    public final AdDisplay adDisplay;

    public AdColonyCachedBannerAd(String zoneId, DeviceScreen screenUtils) {
        // Builds its own AdDisplay through the factory when the caller does not supply one.
        this(zoneId, screenUtils, AdDisplayFactory.newAdDisplay("newBuilder().build()"));
    }

    public AdColonyCachedBannerAd(String zoneId, DeviceScreen screenUtils, AdDisplay adDisplay) {
        super();
        this.zoneId = zoneId;
        this.screenUtils = screenUtils;
        this.adDisplay = adDisplay;
    }

    public final void load(SettableFuture<DisplayableFetchResult> fetchResult) {
        Logger.debug("AdColonyCachedBannerAd - load() called for zon id = " + zoneId);
        // Size is LEADERBOARD on large screens and BANNER otherwise; the default options carry no
        // markup, unlike loadPmn.
        AdColony.requestAdView(zoneId, new AdColonyCachedBannerListener(fetchResult, this),
                screenUtils.isLargeScreen() ? AdColonyAdSize.LEADERBOARD : AdColonyAdSize.BANNER,
                new AdColonyAdOptions());
    }

    public final void loadPmn(PMNAd pmnAd, SettableFuture<DisplayableFetchResult> fetchResult) {
        Logger.debug("AdColonyCachedBannerAd - loadPmn() called for zone id " + zoneId + " and PMN = " + pmnAd);
        this.pmnAd = pmnAd;
        String zoneId = this.zoneId;
        AdColonyCachedBannerListener listener = new AdColonyCachedBannerListener(fetchResult, this);
        AdColonyAdSize adColonyAdSize;
        if (screenUtils.isLargeScreen()) {
            adColonyAdSize = AdColonyAdSize.LEADERBOARD;
        } else {
            adColonyAdSize = AdColonyAdSize.BANNER;
        }
        AdColonyAdOptions options = new AdColonyAdOptions();
        // Passes the PMN markup under the "adm" option; apart from this option the request matches
        // load().
        options.setOption("adm", pmnAd.getMarkup());
        AdColony.requestAdView(zoneId, listener, adColonyAdSize, options);
    }

    @Override
    public final boolean isAvailable() {
        return adView != null;
    }

    @Override
    public final AdDisplay show() {
        Logger.debug("AdColonyCachedBannerAd - show() called");
        if (adView != null) {
            // The display event carries the view together with the screen helper. Either branch
            // returns the same adDisplay, so the caller always gets an object to observe.
            adDisplay.displayEventStream.sendEvent(new DisplayResult(new AdColonyBannerDisplay(adView, screenUtils)));
        } else {
            adDisplay.displayEventStream.sendEvent(DisplayResult.NOT_READY);
        }
        return adDisplay;
    }
}
