/*
 * A no-argument function that builds a new Mintegral bid interstitial video handler on each
 * invoke, using the source cached ad's context and unit id. It applies that ad's mute state before
 * returning the handler.
 */
package com.fyber.ads;

import com.mbridge.msdk.newinterstitial.out.MBBidInterstitialVideoHandler;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MBBidVideoHandlerFactory extends Lambda<MBBidInterstitialVideoHandler> implements Function0<MBBidInterstitialVideoHandler> {
    @Override
    public final MBBidInterstitialVideoHandler invoke() {
        MBBidInterstitialVideoHandler mBBidInterstitialVideoHandler =
            new MBBidInterstitialVideoHandler(this.source.context, null, this.source.unitId);
        mBBidInterstitialVideoHandler.playVideoMute(this.source.muteState);
        return mBBidInterstitialVideoHandler;
    }

    public final MintegralCachedAd source;

    public MBBidVideoHandlerFactory(MintegralCachedAd mintegralCachedAd) {
        // Arity 0, matching Function0.
        super(0);
        this.source = mintegralCachedAd;
    }
}
