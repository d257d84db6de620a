package com.fyber.ads;

import android.content.Context;

import net.pubnative.lite.sdk.interstitial.HyBidInterstitialAd;
import net.pubnative.lite.sdk.rewarded.HyBidRewardedAd;
import net.pubnative.lite.sdk.views.HyBidAdView;

import kotlin.f.b.n;

/**
 * Static factories for HyBid ads, each bound to the listener given.
 */
public final class VerveSDKAPIWrapper {

    public static HyBidInterstitialAd createInterstitial(Context context, String zoneId, HyBidInterstitialListener listener) {
        n.c(context, "context");
        n.c(zoneId, "zoneId");
        n.c(listener, "listener");
        return new HyBidInterstitialAd(context, zoneId, listener);
    }

    public static HyBidInterstitialAd createInterstitialWithToken(Context context, String zoneId, String token, HyBidInterstitialListener listener) {
        n.c(context, "context");
        n.c(zoneId, "zoneId");
        n.c(listener, "listener");
        // token goes before zoneId in the constructor arguments. token is not passed to n.c and is
        // handed over as given.
        return new HyBidInterstitialAd(context, token, zoneId, listener);
    }

    public static HyBidRewardedAd createRewardedAd(Context context, String zoneId, VerveRewardedAdListener listener) {
        n.c(context, "context");
        n.c(zoneId, "zoneId");
        n.c(listener, "listener");
        return new HyBidRewardedAd(context, zoneId, listener);
    }

    public static HyBidRewardedAd createRewardedAdWithToken(Context context, String zoneId, String token, VerveRewardedAdListener listener) {
        n.c(context, "context");
        n.c(zoneId, "zoneId");
        n.c(listener, "listener");
        // Same order as the interstitial: token first, then zoneId.
        return new HyBidRewardedAd(context, token, zoneId, listener);
    }

    /**
     * Only a context is passed; the view gets no zone or listener here.
     */
    public static HyBidAdView createAdView(Context context) {
        n.c(context, "context");
        return new HyBidAdView(context);
    }
}
