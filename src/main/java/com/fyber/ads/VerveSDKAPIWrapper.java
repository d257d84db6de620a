/*
 * Static factories for HyBid interstitial, rewarded and banner view objects. Each checks its
 * context, zone id and listener with checkNotNullParameter, so a null fails with that parameter's
 * name before any HyBid constructor runs.
 */
package com.fyber.ads;

import android.content.Context;

import net.pubnative.lite.sdk.interstitial.HyBidInterstitialAd;
import net.pubnative.lite.sdk.rewarded.HyBidRewardedAd;
import net.pubnative.lite.sdk.views.HyBidAdView;

import kotlin.jvm.internal.Intrinsics;

public final class VerveSDKAPIWrapper {

    public static HyBidInterstitialAd createInterstitial(Context context, String zoneId, HyBidInterstitialListener listener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(zoneId, "zoneId");
        Intrinsics.checkNotNullParameter(listener, "listener");
        return new HyBidInterstitialAd(context, zoneId, listener);
    }

    public static HyBidInterstitialAd createInterstitialWithToken(Context context, String zoneId, String token, HyBidInterstitialListener listener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(zoneId, "zoneId");
        Intrinsics.checkNotNullParameter(listener, "listener");
        // token goes before zoneId in the constructor arguments. token is not passed to
        // checkNotNullParameter and is handed over as given.
        return new HyBidInterstitialAd(context, token, zoneId, listener);
    }

    public static HyBidRewardedAd createRewardedAd(Context context, String zoneId, VerveRewardedAdListener listener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(zoneId, "zoneId");
        Intrinsics.checkNotNullParameter(listener, "listener");
        return new HyBidRewardedAd(context, zoneId, listener);
    }

    public static HyBidRewardedAd createRewardedAdWithToken(Context context, String zoneId, String token, VerveRewardedAdListener listener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(zoneId, "zoneId");
        Intrinsics.checkNotNullParameter(listener, "listener");
        // Same argument order as the interstitial token factory, and the token is likewise not
        // null-checked.
        return new HyBidRewardedAd(context, token, zoneId, listener);
    }

    /**
     * Only a context is needed; no zone id or listener is attached at creation.
     */
    public static HyBidAdView createAdView(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return new HyBidAdView(context);
    }
}
