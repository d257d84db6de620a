/*
 * Kotlin no-argument function that, on each invoke, builds a Mintegral reward video handler for
 * the cached ad's unit. It passes the application context rather than the stored context and
 * applies the ad's mute setting before returning the handler.
 */
package com.fyber.ads;

import com.mbridge.msdk.out.MBRewardVideoHandler;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creates a new {@link MBRewardVideoHandler} for the unit of the given cached ad.
 */
public final class MintegralRewardVideoFactory extends Lambda implements Function0 {
    public final CachedRewardedAd config;

    public MintegralRewardVideoFactory(CachedRewardedAd config) {
        super(0);
        this.config = config;
    }

    @Override
    public final Object invoke() {
        MBRewardVideoHandler mbRewardVideoHandler =
                new MBRewardVideoHandler(config.context.getApplicationContext(), null, config.unitId);
        mbRewardVideoHandler.playVideoMute(config.muteState);
        return mbRewardVideoHandler;
    }
}
