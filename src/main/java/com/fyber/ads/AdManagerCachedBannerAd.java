/*
 * Wraps a lazily created AdView as a cached Ad Manager banner. load$FairBidSDK_release attaches a
 * GamCachedBannerListener that holds the caller's fetch future, then posts loadAd to the UI
 * executor. show hands the same view to the display stream inside a GamDisplayable. The view is
 * built the first time adViewLazy is read, so load, show and onShowFailed all share one instance
 * per object. Click and impression callbacks update the shared AdDisplay, while the load, close,
 * load-failure and shown callbacks only log.
 */
package com.fyber.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

import com.fyber.fairbid.ads.banner.internal.InternalBannerOptions;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import java.util.concurrent.ExecutorService;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class AdManagerCachedBannerAd extends CachedAdCallbacks {

    public final Activity activity;
    public final InternalBannerOptions bannerOptions;
    public final DeviceScreen screenUtils;
    public final ExecutorService uiExecutor;
    public final AdDisplay adDisplay;
    /**
     * Holds no AdView until the first getValue call. The initializer captures the constructor
     * arguments, so size, unit id and layout settings are fixed when the view is built.
     */
    public final Lazy adViewLazy;

    public AdManagerCachedBannerAd(
            final String networkInstanceId,
            Activity activity,
            InternalBannerOptions bannerOptions,
            DeviceScreen screenUtils,
            ExecutorService uiExecutor,
            AdDisplay adDisplay
    ) {
        Intrinsics.checkNotNullParameter(networkInstanceId, "networkInstanceId");
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(screenUtils, "screenUtils");
        Intrinsics.checkNotNullParameter(uiExecutor, "uiExecutor");
        Intrinsics.checkNotNullParameter(adDisplay, "adDisplay");
        this.activity = activity;
        // bannerOptions is not null-checked; it is passed unchanged to AdHelpers.pickBannerSize
        // when the view is created.
        this.bannerOptions = bannerOptions;
        this.screenUtils = screenUtils;
        this.uiExecutor = uiExecutor;
        this.adDisplay = adDisplay;
        // Whichever of load, show or onShowFailed first calls getValue creates the view on its own
        // calling thread; later calls return that same instance.
        this.adViewLazy = LazyKt.lazy((Function0) new Function0() {
            @Override
            public final Object invoke() {
                AdView adView = new AdView(activity);
                adView.setAdSize(
                        AdHelpers.pickBannerSize(activity, screenUtils, bannerOptions));
                adView.setAdUnitId(networkInstanceId);
                adView.setBackgroundColor(Color.TRANSPARENT);
                // setLayoutDirection exists only from API 17, so older devices skip it. INHERIT
                // makes the banner follow its parent's text direction.
                if (Build.VERSION.SDK_INT >= 17) {
                    adView.setLayoutDirection(View.LAYOUT_DIRECTION_INHERIT);
                }
                return adView;
            }
        });
    }

    @Override
    public final boolean isAvailable() {
        // Always reports available, even before any load has finished; this class does not track
        // readiness.
        return true;
    }

    @Override
    public final void onAdClicked() {
        Logger.debug("GAMCachedBannerAd - onClick() triggered");
        // Each click sends true on the click stream, so repeated clicks produce repeated events.
        this.adDisplay.clickEventStream.sendEvent(Boolean.valueOf(true));
    }

    @Override
    public final void onAdClosed() {
        Logger.debug("GAMCachedBannerAd - onClose() triggered");
    }

    @Override
    public final void onAdImpression() {
        // The only place in this class that marks a billable impression.
        this.adDisplay.billableImpressionListener.set(Boolean.valueOf(true));
    }

    @Override
    public final void onLoadFailed(AdError adError) {
        Intrinsics.checkNotNullParameter(adError, "error");
        Logger.debug("GAMCachedBannerAd - onFetchError() triggered - " + adError.getCode() + " - " + adError.getMessage() + '.');
    }

    @Override
    public final void onAdLoaded(Object obj) {
        // The argument is cast to this class before the null check, so an object of another type
        // throws ClassCastException.
        Intrinsics.checkNotNullParameter((AdManagerCachedBannerAd) obj, "ad");
        Logger.debug("GAMCachedBannerAd - onLoad() triggered");
    }

    @Override
    public final void onShowFailed(AdError adError) {
        Intrinsics.checkNotNullParameter(adError, "error");
        // After logging, the view is destroyed. Because adViewLazy keeps the same instance, any
        // later show or load receives that destroyed view.
        Logger.debug("GAMCachedBannerAd - onShowError() triggered - " + adError.getCode() + " - " + adError.getMessage() + '.');
        ((AdView) this.adViewLazy.getValue()).destroy();
    }

    @Override
    public final void onAdShown() {
        Logger.debug("GAMCachedBannerAd - onImpression() triggered");
    }

    @Override
    public final AdDisplay show() {
        Logger.debug("GAMCachedBannerAd - onShow() called");
        // Does not check load state: it wraps whatever view adViewLazy holds, reports it
        // immediately, and returns the AdDisplay given at construction.
        GamDisplayable it = new GamDisplayable((AdView) this.adViewLazy.getValue());
        this.adDisplay.displayEventStream.sendEvent(new DisplayResult(it));
        return this.adDisplay;
    }

    /**
     * The listener is registered on the calling thread before loadAd is posted, so load callbacks
     * can reach fetchResult once the UI executor runs the request.
     */
    public final void load$FairBidSDK_release(AdManagerAdRequest.Builder adRequestBuilder, SettableFuture<DisplayableFetchResult> fetchResult) {
        Intrinsics.checkNotNullParameter(adRequestBuilder, "adRequestBuilder");
        Intrinsics.checkNotNullParameter(fetchResult, "fetchResult");
        Logger.debug("GAMCachedBannerAd - load() called");
        ((AdView) this.adViewLazy.getValue()).setAdListener(new GamCachedBannerListener(this, fetchResult));
        // build() runs inside the posted task, so the request reflects the builder's state at that
        // moment, not at the time of the call.
        this.uiExecutor.execute(() -> ((AdView) this.adViewLazy.getValue()).loadAd(adRequestBuilder.build()));
    }
}
