/*
 * Zero-argument Kotlin function that builds an OguryOptinVideoAd for a fixed context and ad unit
 * id. OguryRewardedAd wraps it in a lazy holder so the ad is created only when first needed.
 */
package com.fyber.ads;

import android.content.Context;

import com.ogury.ed.OguryOptinVideoAd;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class OguryAdCreator extends Lambda implements Function0 {
    public final SharedHolder oguryAPIWrapper;
    public final Context context;
    public final String adUnitId;

    public OguryAdCreator(SharedHolder oguryAPIWrapper, Context context, String adUnitId) {
        // super(0) declares the lambda's arity: it takes no arguments.
        super(0);
        this.oguryAPIWrapper = oguryAPIWrapper;
        this.context = context;
        this.adUnitId = adUnitId;
    }

    @Override
    public final Object invoke() {
        SharedHolder sharedHolder = this.oguryAPIWrapper;
        Context context = this.context;
        String adUnitId = this.adUnitId;
        sharedHolder.getClass();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adUnitId, "adUnitId");
        // Each call makes a new ad; the default Kotlin lazy in OguryRewardedAd runs it only once.
        return new OguryOptinVideoAd(context, adUnitId);
    }
}
