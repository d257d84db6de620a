/*
 * Turns AdColony banner callbacks for one cached banner ad into mediation results. A filled
 * request stores the view on the ad and completes the shared fetch future with that ad. A no-fill
 * completes the future with a NO_FILL failure, and clicks are pushed to the ad's click stream. The
 * future and the ad come from whoever builds the listener, so the code waiting on the future
 * learns how the load ended.
 */
package com.fyber.ads;

import com.adcolony.sdk.AdColonyAdView;
import com.adcolony.sdk.AdColonyAdViewListener;
import com.adcolony.sdk.AdColonyZone;
import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.fyber.fairbid.sdk.ads.PMNAd;

public final class AdColonyCachedBannerListener extends AdColonyAdViewListener {

    /**
     * Completed by either onRequestFilled or onRequestNotFilled; the caller reads the outcome of
     * the load from it.
     */
    public final SettableFuture<DisplayableFetchResult> fetchResult;
    public final AdColonyCachedBannerAd adColonyCachedBannerAd;

    public AdColonyCachedBannerListener(SettableFuture<DisplayableFetchResult> fetchResult, AdColonyCachedBannerAd adColonyCachedBannerAd) {
        super();
        this.fetchResult = fetchResult;
        this.adColonyCachedBannerAd = adColonyCachedBannerAd;
    }

    @Override // com.adcolony.sdk.AdColonyAdViewListener
    public final void onClicked(AdColonyAdView ad) {
        AdColonyCachedBannerAd adColonyCachedBannerAd = this.adColonyCachedBannerAd;
        Logger.debug("AdColonyCachedBannerAd - onClick() triggered");
        adColonyCachedBannerAd.adDisplay.clickEventStream.sendEvent(Boolean.TRUE);
    }

    @Override // com.adcolony.sdk.AdColonyAdViewListener
    public final void onRequestNotFilled(AdColonyZone zone) {
        AdColonyCachedBannerAd adColonyCachedBannerAd = this.adColonyCachedBannerAd;
        StringBuilder sb = new StringBuilder("AdColonyCachedBannerAd: onNoFill called for zone id = ");
        sb.append(adColonyCachedBannerAd.zoneId);
        PMNAd pmnAd = adColonyCachedBannerAd.pmnAd;
        // The PMN part is added only when a PMN ad is attached; otherwise the log line ends at the
        // zone id.
        sb.append(pmnAd != null ? " and PMN = " + pmnAd : "");
        Logger.debug(sb.toString());
        FetchFailure fetchFailure = new FetchFailure(RequestFailure.NO_FILL, "No fill for the zone");
        DisplayableFetchResult fetchResult = new DisplayableFetchResult(fetchFailure);
        this.fetchResult.set(fetchResult);
    }

    @Override // com.adcolony.sdk.AdColonyAdViewListener
    public final void onRequestFilled(AdColonyAdView adColonyAdView) {
        AdColonyCachedBannerAd adColonyCachedBannerAd = this.adColonyCachedBannerAd;
        // The view is stored before the future is completed, so code that reacts to the success
        // result already finds adView set on the ad.
        adColonyCachedBannerAd.adView = adColonyAdView;
        StringBuilder sb = new StringBuilder("AdColonyCachedBannerAd: onRequestFilled called for zone id = ");
        sb.append(adColonyCachedBannerAd.zoneId);
        PMNAd pmnAd = adColonyCachedBannerAd.pmnAd;
        sb.append(pmnAd != null ? " and PMN = " + pmnAd : "");
        Logger.debug(sb.toString());
        // The success result wraps the ad itself, which now holds the filled view.
        DisplayableFetchResult fetchResult = new DisplayableFetchResult(this.adColonyCachedBannerAd);
        this.fetchResult.set(fetchResult);
    }
}
