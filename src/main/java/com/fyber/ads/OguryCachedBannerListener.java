/*
 * Bridges Ogury banner callbacks to a fetch future and a cached ad. Load success or error
 * completes the future, clicks go to the ad's click stream, and display and close events are
 * ignored.
 */
package com.fyber.ads;

import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.ogury.core.OguryError;
import com.ogury.ed.OguryBannerAdListener;

public final class OguryCachedBannerListener implements OguryBannerAdListener {
    public final SettableFuture<DisplayableFetchResult> fetchResult;
    public final OguryCachedInterstitial cachedAd;

    public OguryCachedBannerListener(
            SettableFuture<DisplayableFetchResult> settableFuture,
            OguryCachedInterstitial oguryCachedBannerAd
    ) {
        fetchResult = settableFuture;
        cachedAd = oguryCachedBannerAd;
    }

    @Override
    public void onAdLoaded() {
        // The cached ad itself becomes the displayable fetch result.
        fetchResult.set(new DisplayableFetchResult(cachedAd));
    }

    @Override
    public void onAdError(OguryError error) {
        Logger.debug("OguryCachedBannerListener - onAdError() called for " + cachedAd.adUnitId + ": " + error.getMessage());
        // The Ogury error is mapped to a request failure by OguryFetchListener, and its message is
        // kept as the failure text.
        fetchResult.set(new DisplayableFetchResult(new FetchFailure(OguryFetchListener.toRequestFailure(error), error.getMessage())));
    }

    @Override
    public void onAdDisplayed() {
    }

    @Override
    public void onAdClicked() {
        cachedAd.adDisplay.clickEventStream.sendEvent(Boolean.TRUE);
    }

    @Override
    public void onAdClosed() {
    }
}
