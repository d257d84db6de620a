/*
 * A cached Ogury ad that always reports itself available. When shown, it sends a display result
 * wrapping a banner view onto the ad display's event stream, then returns that same AdDisplay. The
 * banner view is built lazily through OguryBannerViewFactory on the first show, and later shows
 * reuse the same view. The fetch result future is created empty here.
 */
package com.fyber.ads;

import android.content.Context;

import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.ogury.core.OguryError;
import com.ogury.ed.OguryBannerAdView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class OguryCachedInterstitial extends BaseCachedAd implements TpnCachedAd<OguryBannerAdView, OguryError> {

    public final SettableFuture<DisplayableFetchResult> fetchResultFuture;
    public final Lazy<OguryBannerAdView> bannerView;

    public OguryCachedInterstitial(final SharedHolder oguryAPIWrapper, final String adUnitId, final Context context, final AdDisplay adDisplay) {
        super(adUnitId, context, adDisplay);
        Intrinsics.checkNotNullParameter(oguryAPIWrapper, "oguryAPIWrapper");
        Intrinsics.checkNotNullParameter(adUnitId, "adUnitId");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adDisplay, "adDisplay");
        final SettableFuture<DisplayableFetchResult> create = SettableFuture.create();
        Intrinsics.checkNotNullExpressionValue(create, "create()");
        this.fetchResultFuture = create;
        // Lazy, so the view is created only on first getValue; kotlin.lazy's default synchronized
        // mode builds it once even if show runs on several threads.
        this.bannerView = LazyKt.lazy(new OguryBannerViewFactory(oguryAPIWrapper, context));
    }

    @Override
    public final boolean isAvailable() {
        // A constant: availability does not depend on the future or the view.
        return true;
    }

    @Override
    public final AdDisplay show() {
        this.adDisplay.displayEventStream.sendEvent(new DisplayResult(new OguryBannerWrapper(this.bannerView.getValue())));
        Logger.debug("OguryCachedInterstitialAd - show() called");
        return this.adDisplay;
    }
}
