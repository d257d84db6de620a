/*
 * Caches an InterstitialAd from com.my.target.ads that is built lazily from a slot id and context,
 * paired with the AdDisplay returned by show(). Availability is reported without consulting the
 * ad, so every show() call reaches the interstitial.
 */
package com.fyber.ads;

import android.content.Context;

import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.internal.Logger;
import com.my.target.ads.InterstitialAd;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class MyTargetCachedInterstitialAd extends CachedAdBase {
    public final Context context;
    public final AdDisplay display;
    /**
     * Backed by an InterstitialCreator, so the InterstitialAd is built on the first
     * getInterstitial() call, using the slot id given to the constructor and this object's
     * context.
     */
    public final Lazy lazyInterstitial;

    public MyTargetCachedInterstitialAd(int i2, Context context, AdDisplay adDisplay) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adDisplay, "adDisplay");
        this.context = context;
        this.display = adDisplay;
        this.lazyInterstitial = LazyKt.lazy(new InterstitialCreator(i2, this));
    }

    public final InterstitialAd getInterstitial() {
        return (InterstitialAd) this.lazyInterstitial.getValue();
    }

    @Override
    public final boolean isAvailable() {
        // Returns true unconditionally, so show() always calls show on the interstitial and builds
        // it first when it does not exist yet.
        return true;
    }

    @Override
    public final AdDisplay show() {
        Logger.debug("MyTargetCachedInterstitialAd - show() called");
        AdDisplay adDisplay = this.display;
        getInterstitial().show();
        return adDisplay;
    }
}
