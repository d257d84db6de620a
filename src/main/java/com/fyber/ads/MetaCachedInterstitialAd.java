/*
 * Wraps an InterstitialAd from com.facebook.ads, which is created elsewhere, together with the
 * AdDisplay that receives its results. Availability follows the ad's loaded flag. show() returns
 * the same AdDisplay on every call, so callers learn the outcome from that object rather than from
 * the return value.
 */
package com.fyber.ads;

import com.facebook.ads.InterstitialAd;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.internal.Logger;

public final class MetaCachedInterstitialAd extends AbstractCachedAd {
    public final InterstitialAd metaInterstitial;
    public final AdDisplay display;

    public MetaCachedInterstitialAd(InterstitialAd interstitialAd, AdDisplay adDisplay) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(interstitialAd, "interstitialAd");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adDisplay, "adDisplay");
        this.metaInterstitial = interstitialAd;
        this.display = adDisplay;
    }

    @Override
    public final boolean isAvailable() {
        return this.metaInterstitial.isAdLoaded();
    }

    @Override
    public final AdDisplay show() {
        Logger.debug("MetaCachedInterstitialAd - show() called");
        AdDisplay adDisplay = this.display;
        // When the ad is not loaded, NOT_READY is pushed to the display's event stream and the ad
        // is not shown; the same AdDisplay is returned in both branches.
        if (!this.metaInterstitial.isAdLoaded()) {
            adDisplay.displayEventStream.sendEvent(DisplayResult.NOT_READY);
            return adDisplay;
        }
        this.metaInterstitial.show();
        return adDisplay;
    }
}
