/*
 * Zero-argument function that builds an InterstitialAd from the stored slot id and the owner's
 * context; MyTargetCachedInterstitialAd hands it to a lazy holder, so it runs only on first
 * access.
 */
package com.fyber.ads;

import com.my.target.ads.InterstitialAd;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class InterstitialCreator extends Lambda<InterstitialAd> implements Function0<InterstitialAd> {
    public final int slotId;
    public final MyTargetCachedInterstitialAd owner;

    public InterstitialCreator(int i2, MyTargetCachedInterstitialAd myTargetCachedInterstitialAd) {
        super(0);
        this.slotId = i2;
        this.owner = myTargetCachedInterstitialAd;
    }

    @Override
    public final InterstitialAd invoke() {
        return new InterstitialAd(this.slotId, this.owner.context);
    }
}
