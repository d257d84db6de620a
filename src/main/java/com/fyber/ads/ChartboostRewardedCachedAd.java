/*
 * Wraps a loaded Chartboost Rewarded ad and turns its SDK callbacks into signals on one AdDisplay,
 * which show hands back to its caller. The rewardedAd field is assigned from outside. It must be
 * set and cached before show plays anything; otherwise show reports NOT_READY. Impression,
 * completion, click and close callbacks then drive the display, reward, click and close signals.
 * Each impression also requests ad metadata for this ad's location.
 */
package com.fyber.ads;

import com.chartboost.sdk.ads.Rewarded;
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

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class ChartboostRewardedCachedAd implements TpnCachedAd2<Rewarded, FetchFailureHolder, DisplayErrorHolder> {

    /**
     * Future for the load outcome, created empty with each instance; nothing in this class
     * completes it.
     */
    @NotNull
    public final SettableFuture<DisplayableFetchResult> fetchResult = SettableFuture.create();

    @NotNull
    public final MetadataProvider metadataProvider;

    @NotNull
    public final AdDisplay adDisplay;

    @NotNull
    public final String location;

    /**
     * Stays null until assigned from outside; isAvailable treats null the same as an ad that is
     * not cached.
     */
    public Rewarded rewardedAd;

    public ChartboostRewardedCachedAd(
            @NotNull String location,
            @NotNull ChartboostInterceptor metadataProvider,
            @NotNull AdDisplay adDisplay) {
        Intrinsics.checkNotNullParameter(location, "location");
        Intrinsics.checkNotNullParameter(metadataProvider, "metadataProvider");
        Intrinsics.checkNotNullParameter(adDisplay, "adDisplay");
        this.location = location;
        this.metadataProvider = metadataProvider;
        this.adDisplay = adDisplay;
    }

    public void onClick() {
        Logger.debug("ChartboostRewardedCachedAd - onClick() called");
        adDisplay.clickEventStream.sendEvent(Boolean.TRUE);
    }

    @Override
    public boolean isAvailable() {
        return rewardedAd != null && rewardedAd.isCached();
    }

    @Override
    @NotNull
    public AdDisplay show() {
        Logger.debug("ChartboostRewardedCachedAd - show() called");

        // Takes the else branch when the ad is missing or not cached, so the caller still gets the
        // same AdDisplay, carrying a NOT_READY event instead of a show.
        if (isAvailable() && rewardedAd != null) {
            rewardedAd.show();
        } else {
            Logger.error("ChartboostInterstitialCachedAd - Rewarded was not loaded");
            adDisplay.displayEventStream.sendEvent(DisplayResult.NOT_READY);
        }

        return adDisplay;
    }

    public void onCompletion() {
        Logger.debug("ChartboostRewardedCachedAd - onCompletion() called");
        // Setting the reward to true here makes onClose leave it alone, since onClose writes false
        // only when nothing has been set yet.
        adDisplay.rewardListener.set(Boolean.TRUE);
    }

    public void onImpression() {
        Logger.debug("ChartboostRewardedCachedAd - onImpression() called");
        this.adDisplay.displayEventStream.sendEvent(DisplayResult.SUCCESS);
        // The SUCCESS event is sent before metadata is requested. Either callback then completes
        // reportAdMetadataListener, with the wrapped failure or the wrapped report.
        metadataProvider.getMetadataForInstance(Constants.AdType.REWARDED, location, new MetadataStore.MetadataCallback() {
            @Override
            public void onError(@NotNull MissingMetadataException error) {
                Intrinsics.checkNotNullParameter(error, "error");
                Logger.debug("ChartboostRewardedCachedAd - " + error);
                adDisplay.reportAdMetadataListener.set(kotlin.p.g(kotlin.p.f(ResultKt.createFailure(error))));
            }

            @Override
            public void onSuccess(@NotNull MetadataReport adMetadata) {
                Intrinsics.checkNotNullParameter(adMetadata, "adMetadata");
                adDisplay.reportAdMetadataListener.set(kotlin.p.g(kotlin.p.f(adMetadata)));
            }
        });
    }

    public void onClose() {
        Logger.debug("ChartboostRewardedCachedAd - onClose() called");

        // Example: completion followed by close leaves the reward true, while close without
        // completion sets it false, so the reward is settled before closeListener fires.
        if (!adDisplay.rewardListener.isDone()) {
            adDisplay.rewardListener.set(Boolean.FALSE);
        }

        this.adDisplay.closeListener.set(Boolean.TRUE);
    }
}
