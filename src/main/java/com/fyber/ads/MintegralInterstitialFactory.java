/*
 * Function0 that builds an MBNewInterstitialHandler from a MintegralCachedAd's context and unit id
 * and applies its mute mode. Each invoke creates a fresh handler.
 */
package com.fyber.ads;

import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MintegralInterstitialFactory extends Lambda implements Function0 {

    public final MintegralCachedAd adConfig;

    @Override
    public final Object invoke() {
        MintegralCachedAd mintegralCachedAd = this.adConfig;
        // Passes null as the second argument; only context and unitId come from the ad.
        MBNewInterstitialHandler mBNewInterstitialHandler = new MBNewInterstitialHandler(mintegralCachedAd.context, null, mintegralCachedAd.unitId);
        mBNewInterstitialHandler.playVideoMute(this.adConfig.muteMode);
        return mBNewInterstitialHandler;
    }

    public MintegralInterstitialFactory(MintegralCachedAd mintegralCachedAd) {
        super(0);
        this.adConfig = mintegralCachedAd;
    }
}
