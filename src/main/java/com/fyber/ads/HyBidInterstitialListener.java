package com.fyber.ads;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;

import java.util.Locale;

import net.pubnative.lite.sdk.interstitial.HyBidInterstitialAd;

/**
 * Completes the interstitial's fetch with the load outcome and passes its impression, click and
 * dismissal to its AdDisplay.
 */
public final class HyBidInterstitialListener implements HyBidInterstitialAd.Listener {
    public final VerveCachedAdBase cachedAd;

    public HyBidInterstitialListener(VerveCachedAdBase cachedAd) {
        this.cachedAd = cachedAd;
    }

    @Override
    public void onInterstitialLoaded() {
        Logger.debug("VerveCachedInterstitialAd - onLoad() called");
        cachedAd.readyFuture.set(new DisplayableFetchResult(cachedAd));
    }

    @Override
    public void onInterstitialLoadFailed(Throwable error) {
        Logger.debug("VerveCachedInterstitialAd - onFetchError() called: " + error);
        cachedAd.readyFuture.set(new DisplayableFetchResult(toFetchFailure(error)));
    }

    @Override
    public void onInterstitialImpression() {
        cachedAd.adDisplay.displayEventStream.sendEvent(DisplayResult.SUCCESS);
    }

    @Override
    public void onInterstitialDismissed() {
        cachedAd.adDisplay.closeListener.set(Boolean.TRUE);
    }

    @Override
    public void onInterstitialClick() {
        cachedAd.adDisplay.clickEventStream.sendEvent(Boolean.TRUE);
    }

    /**
     * A HyBid load error that tells of no fill gives NO_FILL, one of a HyBid not yet started
     * ADAPTER_NOT_STARTED, any other UNKNOWN.
     */
    public static FetchFailure toFetchFailure(Throwable error) {
        String message = String.valueOf(error.getMessage());
        String lower = message.toLowerCase(Locale.ROOT);
        RequestFailure failure = lower.contains("no fill") ? RequestFailure.NO_FILL
                : lower.contains("not been initialised") ? RequestFailure.ADAPTER_NOT_STARTED : RequestFailure.UNKNOWN;
        return new FetchFailure(failure, message);
    }
}
