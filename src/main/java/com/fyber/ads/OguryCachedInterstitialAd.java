/*
 * Cached Ogury interstitial that creates its underlying ad on first use, through an
 * OguryInterstitialAdFactory held in a Lazy. isAvailable and show both go through getAd, so
 * whichever is called first builds the ad. show then returns the inherited AdDisplay for the
 * caller to observe.
 */
package com.fyber.ads;

import android.content.Context;

import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.ogury.core.OguryError;
import com.ogury.ed.OguryInterstitialAd;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class OguryCachedInterstitialAd extends BaseCachedAd implements TypedCachedAd<OguryInterstitialAd, OguryError, OguryError> {
    public final Lazy adLazy;
    public final SettableFuture<DisplayableFetchResult> fetchResultFuture;

    public OguryCachedInterstitialAd(SharedHolder sharedHolder, String adUnitId, Context context, AdDisplay adDisplay) {
        super(adUnitId, context, adDisplay);
        SettableFuture<DisplayableFetchResult> settableFuture = SettableFuture.create();
        this.fetchResultFuture = settableFuture;
        // the Ogury ad is created lazily on first access
        this.adLazy = LazyKt.lazy(new OguryInterstitialAdFactory(sharedHolder, context, adUnitId));
    }

    @Override
    public final boolean isAvailable() {
        Logger.debug("OguryCachedInterstitialAd - isAvailable() called");
        return getAd().isLoaded();
    }

    @Override
    public final AdDisplay show() {
        getAd().show();
        Logger.debug("OguryCachedInterstitialAd - show() called");
        return adDisplay;
    }

    /**
     * The default mode of Lazy builds the ad at most once and returns the same instance on every
     * later call.
     */
    public final OguryInterstitialAd getAd() {
        return (OguryInterstitialAd) this.adLazy.getValue();
    }
}
