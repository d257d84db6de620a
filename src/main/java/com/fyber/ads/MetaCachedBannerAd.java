/*
 * Wraps an already created banner view as a cached ad that always reports itself available.
 * Showing it sends a successful display result carrying the view on the ad display's event stream
 * and returns that same display object.
 */
package com.fyber.ads;

import com.facebook.ads.AdView;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.internal.Logger;

public final class MetaCachedBannerAd extends AbstractCachedAd {
    public final AdView bannerAd;
    public final AdDisplay adDisplay;

    public MetaCachedBannerAd(AdView adView, AdDisplay adDisplay) {
        this.bannerAd = adView;
        this.adDisplay = adDisplay;
    }

    @Override
    public final boolean isAvailable() {
        return true;
    }

    @Override
    public final AdDisplay show() {
        Logger.debug("MetaCachedBannerAd - onShow() called");
        AdDisplay adDisplay = this.adDisplay;
        AdView adView = this.bannerAd;
        // Each call sends a new event, so two show calls emit two results for the same view.
        adDisplay.displayEventStream.sendEvent(new DisplayResult(new MetaBannerWrapper(adView)));
        return this.adDisplay;
    }
}
