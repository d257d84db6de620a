/*
 * Wraps a Chartboost interstitial for one location as a cached ad and turns its impression, click
 * and close reports into signals on the shared AdDisplay. The interstitialAd field starts null and
 * must be assigned before isAvailable or show can succeed. fetchFuture is created empty to hold
 * the fetch result. An impression reports display success and then looks up the ad's metadata,
 * completing the display's metadata future with the report or the failure. show always returns the
 * same AdDisplay and reports NOT_READY instead of showing when no cached ad exists.
 */
package com.fyber.ads;

import com.chartboost.sdk.ads.Interstitial;
import com.fyber.fairbid.adtransparency.common.MissingMetadataException;
import com.fyber.fairbid.adtransparency.interceptors.MetadataProvider;
import com.fyber.fairbid.adtransparency.interceptors.MetadataReport;
import com.fyber.fairbid.adtransparency.interceptors.MetadataStore;
import com.fyber.fairbid.adtransparency.interceptors.chartboost.ChartboostInterceptor;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;

import kotlin.jvm.internal.Intrinsics;

public final class ChartboostInterstitialCachedAd implements TypedCachedAd<Interstitial, FetchFailureHolder, DisplayErrorHolder> {
    public final AdDisplay adDisplay;
    /**
     * Created empty in the constructor, so anything waiting on it blocks until a fetch result or
     * failure is set.
     */
    public final SettableFuture<DisplayableFetchResult> fetchFuture;
    public Interstitial interstitialAd;
    public final String location;
    public final MetadataProvider metadataProvider;

    public ChartboostInterstitialCachedAd(String str, ChartboostInterceptor chartboostInterceptor, AdDisplay adDisplay2) {
        Intrinsics.checkNotNullParameter(str, "location");
        Intrinsics.checkNotNullParameter(chartboostInterceptor, "metadataProvider");
        Intrinsics.checkNotNullParameter(adDisplay2, "adDisplay");
        this.location = str;
        this.metadataProvider = chartboostInterceptor;
        this.adDisplay = adDisplay2;
        SettableFuture<DisplayableFetchResult> create = SettableFuture.create();
        Intrinsics.checkNotNullExpressionValue(create, "create()");
        this.fetchFuture = create;
    }

    public final void onImpressionReported() {
        Logger.debug("ChartboostInterstitialCachedAd - onImpression() called");
        // Success is signalled before the metadata lookup starts, so display listeners do not wait
        // on that lookup.
        this.adDisplay.displayEventStream.sendEvent(DisplayResult.SUCCESS);
        // Metadata is requested by interstitial ad type and this location. The two callback paths
        // both complete reportAdMetadataListener, so a waiter receives an outcome whether the
        // lookup succeeds or fails.
        this.metadataProvider.getMetadataForInstance(Constants.AdType.INTERSTITIAL, this.location, new MetadataStore.MetadataCallback() {
            @Override
            public final void onSuccess(MetadataReport metadataReport) {
                Intrinsics.checkNotNullParameter(metadataReport, "adMetadata");
                com.fyber.fairbid.common.concurrency.SettableFuture<kotlin.p<MetadataReport>> settableFuture = ChartboostInterstitialCachedAd.this.adDisplay.reportAdMetadataListener;
                kotlin.p.a_2 companion = kotlin.p.a;
                settableFuture.set(kotlin.p.g(kotlin.p.f(metadataReport)));
            }

            @Override
            public final void onError(MissingMetadataException missingMetadataException) {
                Intrinsics.checkNotNullParameter(missingMetadataException, "error");
                StringBuilder sb = new StringBuilder("ChartboostInterstitialCachedAd - ");
                sb.append(missingMetadataException);
                Logger.debug(sb.toString());
                com.fyber.fairbid.common.concurrency.SettableFuture<kotlin.p<MetadataReport>> settableFuture = ChartboostInterstitialCachedAd.this.adDisplay.reportAdMetadataListener;
                kotlin.p.a_2 companion = kotlin.p.a;
                // ResultKt.createFailure wraps the exception as a failed Kotlin Result, so readers
                // of the future can tell it apart from a report.
                settableFuture.set(kotlin.p.g(kotlin.p.f(kotlin.ResultKt.createFailure((Throwable) missingMetadataException))));
            }
        });
    }

    public final void onCloseReported() {
        Logger.debug("ChartboostInterstitialCachedAd - onClose() called");
        // Closing completes a one-shot future with TRUE. Clicks, by contrast, go to an event
        // stream and can repeat.
        this.adDisplay.closeListener.set(Boolean.TRUE);
    }

    public final void onClickReported() {
        Logger.debug("ChartboostInterstitialCachedAd - onClick() called");
        this.adDisplay.clickEventStream.sendEvent(Boolean.TRUE);
    }

    @Override
    public final boolean isAvailable() {
        Interstitial interstitial = this.interstitialAd;
        if (interstitial != null) {
            // This inner test cannot pass because the outer test already excludes null.
            // Availability therefore depends only on the SDK's isCached.
            if (interstitial == null) {
                Intrinsics.throwUninitializedPropertyAccessException("interstitialAd");
                interstitial = null;
            }
            if (interstitial.isCached()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final AdDisplay show() {
        Logger.debug("ChartboostInterstitialCachedAd - show() called");
        // isAvailable already returns false for a null ad, so this second test only repeats that
        // check. For example, an ad that is assigned but not cached reports NOT_READY.
        if (!isAvailable() || this.interstitialAd == null) {
            Logger.error("ChartboostInterstitialCachedAd - Interstitial was not loaded");
            this.adDisplay.displayEventStream.sendEvent(DisplayResult.NOT_READY);
        } else {
            Interstitial interstitial = this.interstitialAd;
            if (interstitial == null) {
                Intrinsics.throwUninitializedPropertyAccessException("interstitialAd");
                interstitial = null;
            }
            interstitial.show();
        }
        return this.adDisplay;
    }
}
