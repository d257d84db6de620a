/*
 * Wraps one rewarded ad and turns the SDK's load, show and full-screen callbacks into events on a
 * shared AdDisplay. A load callback stores the ad in loadedAd, which makes isAvailable true, and a
 * load or show failure clears it again. show checks availability and the foreground activity, then
 * hands the actual display to the UI executor through showLoadedAd. showLoadedAd installs one
 * RewardedVideoCallback for both the content and the reward events. Callers read the outcome from
 * the returned AdDisplay's streams and listeners, not from return values.
 */
package com.fyber.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.adtransparency.common.MissingMetadataException;
import com.fyber.fairbid.adtransparency.interceptors.MetadataProvider;
import com.fyber.fairbid.adtransparency.interceptors.MetadataReport;
import com.fyber.fairbid.adtransparency.interceptors.MetadataStore;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.sdk.mediation.adapter.gam.GAMAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.concurrent.ExecutorService;

import kotlin.ResultKt;

/**
 * Google Ad Manager
 * Rewarded Video Ad
 */
public final class GamRewardedAd extends CachedAdCallbacks {

    /**
     * Identifies this instance when the metadata provider is asked for ad-transparency data on
     * impression.
     */
    public final String networkInstanceId;
    public final Context context;
    public final ActivityProvider activityProvider;
    public final ExecutorService uiExecutor;
    /**
     * Registered with the activity provider only when ad transparency is enabled for rewarded ads,
     * and unregistered on a show failure, where it is cast to lifecycle callbacks for the removal.
     */
    public final ActivityResumeListener activityInterceptor;
    public final GAMAdapter adapter;
    public final MetadataProvider metadataProvider;
    public final AdDisplay adDisplay;
    /**
     * Null until a load succeeds and again after a load or show failure; isAvailable tests only
     * this field.
     */
    public RewardedAd loadedAd;

    public GamRewardedAd(
            String networkInstanceId,
            Context context,
            ActivityProvider activityProvider,
            ExecutorService uiExecutor,
            ActivityResumeListener rewardedAdActivityInterceptor,
            GAMAdapter adapter,
            GamInterceptor metadataProvider,
            AdDisplay adDisplay) {
        this.networkInstanceId = networkInstanceId;
        this.context = context;
        this.activityProvider = activityProvider;
        this.uiExecutor = uiExecutor;
        this.activityInterceptor = rewardedAdActivityInterceptor;
        this.adapter = adapter;
        this.metadataProvider = metadataProvider;
        this.adDisplay = adDisplay;
    }

    @Override
    public void onAdClicked() {
        Logger.debug("GAMCachedRewardedAd - onClick() triggered");
        adDisplay.clickEventStream.sendEvent(Boolean.TRUE);
    }

    @Override
    public void onAdLoaded(Object o) {
        RewardedAd ad = (RewardedAd) o;
        Logger.debug("GAMCachedRewardedAd - onLoad() triggered");
        loadedAd = ad;
    }

    @Override
    public void onAdImpression() {
        Logger.debug("GAMCachedRewardedAd - onImpression() triggered");
        adDisplay.displayEventStream.sendEvent(DisplayResult.SUCCESS);
        // Metadata arrives asynchronously, and the metadata listener is completed on both paths:
        // with the report on success, or with a failure wrapping the error.
        metadataProvider.getMetadataForInstance(Constants.AdType.REWARDED, networkInstanceId,
                new MetadataStore.MetadataCallback() {
                    @Override
                    public void onSuccess(MetadataReport metadataReport) {
                        adDisplay.reportAdMetadataListener.set(kotlin.p.g(kotlin.p.f(metadataReport)));
                    }

                    @Override
                    public void onError(MissingMetadataException error) {
                        Logger.debug("GAMCachedRewardedAd - " + error);
                        adDisplay.reportAdMetadataListener.set(
                                kotlin.p.g(kotlin.p.f(ResultKt.createFailure(error))));
                    }
                });
    }

    @Override
    public void onAdClosed() {
        Logger.debug("GAMCachedRewardedAd - onClose() triggered");
        // A reward already set, for example true from the reward callback, stays untouched; only
        // an unsettled reward is set to false, and then the close is signalled.
        if (!adDisplay.rewardListener.isDone()) {
            adDisplay.rewardListener.set(false);
        }
        adDisplay.closeListener.set(true);
    }

    @Override
    public void onAdShown() {
        adDisplay.billableImpressionListener.set(true);
    }

    @Override
    public boolean isAvailable() {
        return loadedAd != null;
    }

    @Override
    public void onShowFailed(AdError error) {
        Logger.debug("GAMCachedRewardedAd - onShowError() triggered - "
                + error.getCode() + " - " + error.getMessage() + ".");
        // Dropping the ad makes isAvailable false, so the next show call reports NOT_READY; the
        // interceptor registered in showLoadedAd is removed as well.
        loadedAd = null;
        activityProvider.unregisterLifecycleCallbacks((Application.ActivityLifecycleCallbacks) activityInterceptor);
        // AdHelpers maps the SDK error into the display error before it is published on the
        // display stream.
        DisplayResult displayResult = new DisplayResult(AdHelpers.mapAdError(error));
        adDisplay.displayEventStream.sendEvent(displayResult);
    }

    @Override
    public AdDisplay show() {
        Logger.debug("GAMCachedRewardedAd - show() called");
        AdDisplay adDisplay = this.adDisplay;
        if (isAvailable()) {
            // Showing needs a foreground activity; without one the caller gets an internal-error
            // result at once, and nothing is retried.
            Activity activity = activityProvider.getForegroundActivity();
            if (activity != null) {
                // The show itself runs on the UI executor, so this method returns the AdDisplay
                // before the ad appears.
                uiExecutor.execute(() -> showLoadedAd(this, activity));
            } else {
                DisplayResult.Error dre = new DisplayResult.Error(DisplayResult.ErrorType.INTERNAL_ERROR,
                        "There's no activity to start showing the ad",
                        RequestFailure.INTERNAL);
                adDisplay.displayEventStream.sendEvent(new DisplayResult(dre));
            }
        } else {
            adDisplay.displayEventStream.sendEvent(DisplayResult.NOT_READY);
        }
        return adDisplay;
    }

    /**
     * Rereads loadedAd, which a failure callback may have cleared after show checked it; in that
     * case the null ad is only logged and no display event is sent.
     */
    public static void showLoadedAd(GamRewardedAd gamRewardedAd,
                                    Activity activity) {
        RewardedAd loadedAd = gamRewardedAd.loadedAd;
        if (loadedAd != null) {
            // The interceptor is registered before show is called, so it is already active when
            // the ad starts.
            if (gamRewardedAd.adapter.isAdTransparencyEnabledFor(Constants.AdType.REWARDED)) {
                gamRewardedAd.activityProvider
                        .registerActivityInterceptor(gamRewardedAd.activityInterceptor);
            }
            // the same callback receives the full-screen events and the reward
            final RewardedVideoCallback rewardedVideoCallback =
                    new RewardedVideoCallback(gamRewardedAd);
            loadedAd.setFullScreenContentCallback(rewardedVideoCallback);
            loadedAd.show(activity, rewardedVideoCallback);
        } else {
            Logger.error("GAMCachedRewardedAd - Rewarded ad was not loaded");
        }
    }

    @Override
    public void onLoadFailed(AdError error) {
        Logger.debug("GAMCachedRewardedAd - onFetchError() triggered - "
                + error.getCode() + " - " + error.getMessage() + ".");
        // A failed fetch only clears the ad, which keeps isAvailable false; no event is sent from
        // here.
        loadedAd = null;
    }
}
