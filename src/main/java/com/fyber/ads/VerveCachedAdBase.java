/*
 * Wraps a HyBid interstitial as a cached ad. The constructor builds the AdDisplay and an unset
 * readyFuture before it creates the ad with a HyBidInterstitialListener bound to this object, so
 * both exist by the time load callbacks can arrive. Availability and showing both go by the ad's
 * isReady; a show before the ad is ready only reports NOT_READY on the display stream.
 */
package com.fyber.ads;

import android.content.Context;

import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;

import net.pubnative.lite.sdk.interstitial.HyBidInterstitialAd;

/**
 * Cached HyBid interstitial: the ad is created with its listener, and the listener completes
 * readyFuture with the load outcome.
 */
public abstract class VerveCachedAdBase implements TpnCachedAd2<HyBidInterstitialAd, Object, Object> {
    public final HyBidInterstitialAd hyBidAd;
    public final AdDisplay adDisplay;
    public final SettableFuture<DisplayableFetchResult> readyFuture;

    public VerveCachedAdBase(VerveSDKAPIWrapper sdkWrapper, Context context, String zoneId, String token) {
        this.adDisplay = AdDisplayFactory.newAdDisplay("newBuilder().build()");
        this.readyFuture = SettableFuture.create();
        HyBidInterstitialListener listener = new HyBidInterstitialListener(this);
        // A non-null token selects the token-based constructor, as for the rewarded ad.
        if (token != null) {
            hyBidAd = VerveSDKAPIWrapper.createInterstitialWithToken(context, zoneId, token, listener);
        } else {
            hyBidAd = VerveSDKAPIWrapper.createInterstitial(context, zoneId, listener);
        }
    }

    @Override
    public final boolean isAvailable() {
        return hyBidAd.isReady();
    }

    @Override
    public final AdDisplay show() {
        if (hyBidAd.isReady()) {
            hyBidAd.show();
        } else {
            // The same adDisplay is returned in both branches, so the caller gets either the ad's
            // own display events or this single NOT_READY event.
            adDisplay.displayEventStream.sendEvent(DisplayResult.NOT_READY);
        }
        return adDisplay;
    }
}
