/*
 * No-argument function that builds a new Ogury interstitial from the captured context and instance
 * id on each invoke. OguryCachedInterstitialAd wraps it in a Lazy, so it runs once per cached ad.
 */
package com.fyber.ads;

import android.content.Context;

import com.ogury.ed.OguryInterstitialAd;

public final class OguryInterstitialAdFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final Context $context;
    public final String $instanceId;
    public final SharedHolder $oguryAPIWrapper;

    public OguryInterstitialAdFactory(SharedHolder sharedHolder, Context context, String str) {
        super(0);
        this.$oguryAPIWrapper = sharedHolder;
        this.$context = context;
        this.$instanceId = str;
    }

    @Override
    public final Object invoke() {
        return new OguryInterstitialAd(this.$context, this.$instanceId);
    }
}
