/*
 * Forwards Marketplace fullscreen ad events to the AdDisplay of one
 * MarketplaceCachedInterstitialAd. An impression reports display success, a click sends true on
 * the click stream, a close completes closeListener, and an error reports an INTERNAL_ERROR
 * display result.
 */
package com.fyber.ads;

import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.internal.Logger;
import com.fyber.marketplace.sdk.ads.FullscreenAdListener;
import com.fyber.marketplace.sdk.ads.MarketplaceAdError;

import kotlin.jvm.internal.Intrinsics;

public final class MarketplaceInterstitialListener implements FullscreenAdListener {
    public final MarketplaceCachedInterstitialAd cachedInterstitialAd;

    public MarketplaceInterstitialListener(MarketplaceCachedInterstitialAd marketplaceCachedInterstitialAd) {
        Intrinsics.checkNotNullParameter(marketplaceCachedInterstitialAd, "cachedInterstitialAd");
        this.cachedInterstitialAd = marketplaceCachedInterstitialAd;
    }

    @Override
    public final void onImpression() {
        MarketplaceCachedInterstitialAd ad = this.cachedInterstitialAd;
        Logger.debug("MarketplaceCachedInterstitialAd - onImpression() called");
        // Display success is signalled by the impression callback; no separate shown event exists
        // here.
        ad.adDisplay.displayEventStream.sendEvent(DisplayResult.SUCCESS);
    }

    @Override
    public final void onClick() {
        MarketplaceCachedInterstitialAd ad = this.cachedInterstitialAd;
        Logger.debug("MarketplaceCachedInterstitialAd - onClick() called");
        ad.adDisplay.clickEventStream.sendEvent(Boolean.TRUE);
    }

    @Override
    public final void onClose() {
        MarketplaceCachedInterstitialAd ad = this.cachedInterstitialAd;
        Logger.debug("MarketplaceCachedInterstitialAd - onClose() called");
        // Close is reported through the closeListener future rather than an event stream.
        ad.adDisplay.closeListener.set(Boolean.TRUE);
    }

    @Override
    public final void onError(MarketplaceAdError adError) {
        Intrinsics.checkNotNullParameter(adError, "adError");
        MarketplaceCachedInterstitialAd ad = this.cachedInterstitialAd;
        Logger.debug("MarketplaceCachedInterstitialAd - onError() called - " + adError);
        // The error's toString becomes the message, and null is passed where a RequestFailure
        // could go.
        ad.adDisplay.displayEventStream.sendEvent(new DisplayResult(new DisplayResult.Error(DisplayResult.ErrorType.INTERNAL_ERROR, adError.toString(), null)));
    }
}
