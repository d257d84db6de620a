/*
 * Abstract base for cached ads that keeps the ad unit id, the AdDisplay and a cache-enabled flag,
 * all fixed at construction.
 */
package com.fyber.ads;

import android.content.Context;

import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.mediation.abstr.CachedAd;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseCachedAd implements CachedAd {
    public final String adUnitId;
    public final AdDisplay adDisplay;
    public final boolean cacheEnabled;

    public BaseCachedAd(String adUnitId, Context context, AdDisplay adDisplay) {
        // Callers that omit the flag get cacheEnabled set to false.
        this(adUnitId, context, adDisplay, false);
    }

    /**
     * The context is null-checked but not kept, so a subclass that needs it must hold it itself.
     */
    public BaseCachedAd(String adUnitId, Context context, AdDisplay adDisplay, boolean cacheEnabled) {
        Intrinsics.checkParameterIsNotNull(adUnitId, "adUnitId");
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(adDisplay, "adDisplay");
        this.adUnitId = adUnitId;
        this.adDisplay = adDisplay;
        this.cacheEnabled = cacheEnabled;
    }
}
