/*
 * Kotlin zero-argument function that builds an MBBidRewardVideoHandler from a CachedRewardedAd's
 * settings, creating a new handler on each invoke.
 */
package com.fyber.ads;

import android.content.Context;

import com.mbridge.msdk.out.MBBidRewardVideoHandler;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BidRewardVideoFactory extends Lambda<MBBidRewardVideoHandler> implements Function0<MBBidRewardVideoHandler> {
    public final CachedRewardedAd config;

    public BidRewardVideoFactory(CachedRewardedAd cachedRewardedAd) {
        super(0);
        this.config = cachedRewardedAd;
    }

    @Override
    public final MBBidRewardVideoHandler invoke() {
        MBBidRewardVideoHandler mBBidRewardVideoHandler;
        // The application context is passed rather than the activity itself, and the config's mute
        // flag is applied before the handler is returned.
        Context applicationContext = this.config.activity.getApplicationContext();
        mBBidRewardVideoHandler = new MBBidRewardVideoHandler(applicationContext, null, this.config.unitId);
        mBBidRewardVideoHandler.playVideoMute(this.config.videoMute);
        return mBBidRewardVideoHandler;
    }
}
