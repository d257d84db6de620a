/*
 * Receives HyBid banner callbacks for one cached banner. A load settles the banner's fetchResult
 * with a displayable result wrapping the cached ad, and a load failure settles it with a failure
 * mapped by HyBidInterstitialListener. A click is sent on the display's click stream. adView is
 * filled through setAdView after construction, and none of these callbacks read it.
 */
package com.fyber.ads;

import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;

import net.pubnative.lite.sdk.views.HyBidAdView;

/**
 * Completes the banner's fetch with the load outcome and passes its clicks to its AdDisplay. The
 * view is created after its listener, so it is set afterwards.
 */
public final class HyBidBannerListener implements HyBidAdView.Listener {
    public final HyBidCachedBannerAd cachedAd;
    public final PlaceholderHolder placeholder;
    public HyBidAdView adView;

    public HyBidBannerListener(HyBidCachedBannerAd cachedAd, PlaceholderHolder placeholder) {
        this.cachedAd = cachedAd;
        this.placeholder = placeholder;
    }

    public void setAdView(HyBidAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onAdLoaded() {
        Logger.debug("HyBidCachedBannerAd - onLoad() called");
        cachedAd.fetchResult.set(new DisplayableFetchResult(cachedAd));
    }

    @Override
    public void onAdLoadFailed(Throwable error) {
        Logger.debug("HyBidCachedBannerAd - onFetchError() called: " + error);
        // The mapping is shared with interstitials: a message containing "no fill" gives NO_FILL,
        // one containing "not been initialised" gives ADAPTER_NOT_STARTED, and anything else gives
        // UNKNOWN.
        cachedAd.fetchResult.set(new DisplayableFetchResult(HyBidInterstitialListener.toFetchFailure(error)));
    }

    @Override
    public void onAdImpression() {
        // Impressions are only logged; no display result is sent from this listener.
        Logger.debug("HyBidCachedBannerAd - onImpression() called");
    }

    @Override
    public void onAdClick() {
        cachedAd.display.clickEventStream.sendEvent(Boolean.TRUE);
    }
}
