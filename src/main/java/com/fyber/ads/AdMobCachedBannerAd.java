/*
 * Wraps a lazily created AdView as a cached AdMob banner. load$FairBidSDK_release and
 * loadPmn$FairBidSDK_release attach a BannerAdListener2 that holds the caller's fetch future, then
 * post loadAd to the UI executor. show publishes the view as an AdMobDisplayable. getAdView is the
 * access point to the lazy view, so all methods share one instance. The PMN path puts the PMN
 * markup on the request as its ad string; when the markup is null or empty, it fails the future at
 * once with an INTERNAL failure.
 */
package com.fyber.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.ads.banner.internal.InternalBannerOptions;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.fyber.fairbid.sdk.ads.PMNAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.concurrent.ExecutorService;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class AdMobCachedBannerAd extends AdMobCachedAd {

    public final Activity activity;
    public final InternalBannerOptions bannerOptions;
    public final DeviceScreen screenUtils;
    public final ExecutorService uiExecutor;
    public final AdDisplay adDisplay;
    /**
     * Stays empty until getAdView is first called. The initializer captures the constructor
     * arguments, so size, unit id and layout are fixed when the view is built.
     */
    public final Lazy adViewLazy;

    public AdMobCachedBannerAd(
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
        // bannerOptions is not null-checked and reaches AdHelpers.pickBannerSize as given.
        this.bannerOptions = bannerOptions;
        this.screenUtils = screenUtils;
        this.uiExecutor = uiExecutor;
        this.adDisplay = adDisplay;
        this.adViewLazy = LazyKt.lazy((Function0) new Function0() {
            @Override
            public final Object invoke() {
                AdView adView = new AdView(activity);
                adView.setAdSize(
                        AdHelpers.pickBannerSize(activity, screenUtils, bannerOptions));
                adView.setAdUnitId(networkInstanceId);
                adView.setBackgroundColor(Color.TRANSPARENT);
                // setLayoutDirection is only available from API 17. On newer devices INHERIT makes
                // the banner follow its parent's text direction.
                if (Build.VERSION.SDK_INT >= 17) {
                    adView.setLayoutDirection(View.LAYOUT_DIRECTION_INHERIT);
                }
                return adView;
            }
        });
    }

    /**
     * The first call creates the view on the calling thread; every later call returns that same
     * view.
     */
    public final AdView getAdView() {
        return (AdView) this.adViewLazy.getValue();
    }

    @Override
    public final boolean isAvailable() {
        // Always true, whether or not a load has completed; readiness is not tracked here.
        return true;
    }

    @Override
    public final void onAdClicked() {
        Logger.debug("AdMobCachedBannerAd - onClick() triggered");
        // Each click sends true on the click stream, so repeated clicks produce repeated events.
        this.adDisplay.clickEventStream.sendEvent(Boolean.valueOf(true));
    }

    @Override
    public final void onAdDismissed() {
        Logger.debug("AdMobCachedBannerAd - onClose() triggered");
    }

    @Override
    public final void onAdImpression() {
        // The only place in this class that marks a billable impression.
        this.adDisplay.billableImpressionListener.set(Boolean.valueOf(true));
    }

    @Override
    public final void onAdLoadFailed(AdError adError) {
        Intrinsics.checkNotNullParameter(adError, "error");
        Logger.debug("AdMobCachedBannerAd - onFetchError() triggered - " + adError.getCode() + " - " + adError.getMessage() + '.');
    }

    @Override
    public final void onAdLoaded(Object obj) {
        // The cast happens before the null check, so an object of another type throws
        // ClassCastException.
        Intrinsics.checkNotNullParameter((AdMobCachedBannerAd) obj, "ad");
        Logger.debug("AdMobCachedBannerAd - onLoad() triggered");
    }

    @Override
    public final void onAdShowFailed(AdError adError) {
        Intrinsics.checkNotNullParameter(adError, "error");
        Logger.debug("AdMobCachedBannerAd - onShowError() triggered - " + adError.getCode() + " - " + adError.getMessage() + '.');
        // Destroys the shared view; later getAdView calls return this same destroyed instance.
        getAdView().destroy();
    }

    @Override
    public final void onAdShown() {
        Logger.debug("AdMobCachedBannerAd - onImpression() triggered");
    }

    @Override
    public final AdDisplay show() {
        Logger.debug("AdMobCachedBannerAd - onShow() called");
        // No load-state check: whatever view getAdView holds is wrapped and reported at once, and
        // the constructor's AdDisplay is returned.
        AdMobDisplayable it = new AdMobDisplayable(getAdView());
        this.adDisplay.displayEventStream.sendEvent(new DisplayResult(it));
        return this.adDisplay;
    }

    /**
     * The listener is set on the calling thread before loadAd is posted, so load callbacks can
     * reach fetchResult once the UI executor runs the request.
     */
    public final void load$FairBidSDK_release(AdRequest.Builder adRequestBuilder, SettableFuture<DisplayableFetchResult> fetchResult) {
        Intrinsics.checkNotNullParameter(adRequestBuilder, "adRequestBuilder");
        Intrinsics.checkNotNullParameter(fetchResult, "fetchResult");
        Logger.debug("AdMobCachedBannerAd - load() called");
        getAdView().setAdListener(new BannerAdListener2(this, fetchResult));
        // build() runs inside the posted task, so the request reflects the builder's state when
        // the task executes.
        this.uiExecutor.execute(() -> getAdView().loadAd(adRequestBuilder.build()));
    }

    /**
     * Loads a banner from PMN markup instead of a plain unit-id request. On success the outcome
     * reaches fetchResult through the listener; on missing markup this method completes it itself.
     */
    public final void loadPmn$FairBidSDK_release(AdRequest.Builder adRequestBuilder, PMNAd pmnAd,
            SettableFuture<DisplayableFetchResult> fetchResult) {
        Intrinsics.checkNotNullParameter(adRequestBuilder, "adRequestBuilder");
        Intrinsics.checkNotNullParameter(pmnAd, "pmnAd");
        Intrinsics.checkNotNullParameter(fetchResult, "fetchResult");
        Logger.debug("AdMobCachedBannerAd - loadPmn() called. PMN = " + pmnAd);
        String markup = pmnAd.getMarkup();
        // Null and empty markup both take the failure branch. For example, markup of length 0
        // leads straight to an INTERNAL failure with no request made.
        if (markup != null && markup.length() != 0) {
            getAdView().setAdListener(new BannerAdListener2(this, fetchResult));
            // The markup is attached to the builder here, before the request is built inside the
            // posted task.
            adRequestBuilder.setAdString(pmnAd.getMarkup());
            this.uiExecutor.execute(() -> getAdView().loadAd(adRequestBuilder.build()));
        } else {
            Logger.debug("AdMobCachedBannerAd - markup is null.");
            // No listener is attached and getAdView is never called on this path, so the view is
            // not created and the future is completed directly.
            fetchResult.set(new DisplayableFetchResult(new FetchFailure(RequestFailure.INTERNAL, "PMN markup is null")));
        }
    }
}
