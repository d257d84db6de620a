/*
 * Rewarded ad that hands the Verve wrapper, context, zone id and AdDisplay to RewardedAdBase with
 * null as the fourth argument, and adds no behaviour of its own.
 */
package com.fyber.ads;

import android.content.Context;

import com.fyber.fairbid.common.lifecycle.AdDisplay;

import kotlin.jvm.internal.Intrinsics;

public final class VerveAdDisplay extends RewardedAdBase {
    public VerveAdDisplay(VerveSDKAPIWrapper verveSDKAPIWrapper, Context context, String zoneId, AdDisplay adDisplay) {
        // Java runs super first, so the base constructor receives the arguments before the null
        // checks below run.
        super(verveSDKAPIWrapper, context, zoneId, null, adDisplay);
        Intrinsics.checkNotNullParameter(verveSDKAPIWrapper, "verveSDKAPIWrapper");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(zoneId, "zoneId");
        Intrinsics.checkNotNullParameter(adDisplay, "adDisplay");
    }
}
