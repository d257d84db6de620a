/*
 * Cached Ogury rewarded ad whose OguryOptinVideoAd is built lazily through OguryAdCreator on the
 * first getAd call, which comes from isAvailable or show. Availability is read straight from the
 * Ogury ad's loaded state. show starts playback, then returns the AdDisplay passed to the parent
 * so callers can follow the outcome. fetchFuture is created empty here.
 */
package com.fyber.ads;

import android.content.Context;

import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.ogury.core.OguryError;
import com.ogury.ed.OguryOptinVideoAd;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class OguryRewardedAd extends BaseCachedAd implements TpnCachedAd2<OguryOptinVideoAd, OguryError, OguryError> {
    public final SettableFuture<DisplayableFetchResult> fetchFuture;
    public final Lazy lazyAd;

    public OguryRewardedAd(SharedHolder oguryAPIWrapper, String adUnitId, Context context, AdDisplay adDisplay) {
        super(adUnitId, context, adDisplay, true);
        // Java requires super(...) first, so these checks run after the parent has already
        // received the values.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(oguryAPIWrapper, "oguryAPIWrapper");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adUnitId, "adUnitId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adDisplay, "adDisplay");
        SettableFuture<DisplayableFetchResult> create = SettableFuture.create();
        // Guards against SettableFuture.create returning null before the field is stored.
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(create, "create()");
        this.fetchFuture = create;
        this.lazyAd = LazyKt.lazy(new OguryAdCreator(oguryAPIWrapper, context, adUnitId));
    }

    @Override
    public final boolean isAvailable() {
        Logger.debug("OguryCachedRewardedAd - isAvailable()");
        return getAd().isLoaded();
    }

    @Override
    public final AdDisplay show() {
        getAd().show();
        Logger.debug("OguryCachedRewardedAd - show() called");
        return this.adDisplay;
    }

    public final OguryOptinVideoAd getAd() {
        // Returns the same instance on every call after the first; the cast is needed because the
        // Lazy field is untyped.
        return (OguryOptinVideoAd) this.lazyAd.getValue();
    }
}
