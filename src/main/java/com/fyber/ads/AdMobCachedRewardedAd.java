/*
 * Wraps a loaded AdMob rewarded ad and turns its load, show and full-screen callbacks into events
 * on one AdDisplay, plus a metadata lookup after each show. The load callbacks set or clear the
 * rewardedAd field, and isAvailable reads that field. show checks the field and the foreground
 * activity, then hands showRewardedAd to the UI executor. That method registers the transparency
 * interceptor when enabled and shows the ad with an AdMobRewardedCallback built around this
 * object. show returns the AdDisplay before the ad is on screen, so callers read results from its
 * listeners and event streams.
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
import com.fyber.fairbid.adtransparency.interceptors.admob.AdMobInterceptor;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.sdk.mediation.adapter.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.concurrent.ExecutorService;

/**
 * An AdMob rewarded ad implementation that redirects events and callbacks to an
 * {@link AdDisplay} and a {@link MetadataProvider}.
 */
public final class AdMobCachedRewardedAd extends AdMobCachedAd {

    public final Context context;
    public final ActivityProvider activityProvider;
    public final ExecutorService uiExecutor;
    /**
     * Registered with the activity provider only when ad transparency is enabled for rewarded ads.
     * It is unregistered on a show failure, where it is cast to
     * Application.ActivityLifecycleCallbacks.
     */
    public final ActivityResumeListener rewardedAdActivityInterceptor;
    public final AdMobAdapter adapter;
    public final String networkInstanceId;
    /**
     * Declared as MetadataProvider, but the constructor only accepts an AdMobInterceptor.
     */
    public final MetadataProvider metadataProvider;
    public final AdDisplay adDisplay;

    /**
     * Null before a load, after a load failure and after a show failure; isAvailable and
     * showRewardedAd both depend on it being non-null.
     */
    public RewardedAd rewardedAd;

    /**
     * Creates an {@link AdMobCachedRewardedAd} instance.
     *
     * @param networkInstanceId               The unique instance ID provided by the network.
     * @param context                         the application's {@link Context}.
     * @param activityProvider                the {@link ActivityProvider}.
     * @param uiExecutor                      the {@link ExecutorService} to be used when needing to execute something
     *                                        in the UI Thread.
     * @param rewardedAdActivityInterceptor   the {@link ActivityResumeListener} that is set to the {@link ActivityProvider}
     *                                        if the ad transparency monitoring is enabled.
     * @param metadataProvider                the {@link MetadataProvider}.
     * @param adDisplay                       the {@link AdDisplay} that will be notified with state events.
     */
    public AdMobCachedRewardedAd(final String networkInstanceId,
                                 final Context context,
                                 final ActivityProvider activityProvider,
                                 final ExecutorService uiExecutor,
                                 final ActivityResumeListener rewardedAdActivityInterceptor,
                                 final AdMobAdapter adapter,
                                 final AdMobInterceptor metadataProvider,
                                 final AdDisplay adDisplay) {
        this.networkInstanceId = networkInstanceId;
        this.context = context;
        this.activityProvider = activityProvider;
        this.uiExecutor = uiExecutor;
        this.rewardedAdActivityInterceptor = rewardedAdActivityInterceptor;
        this.adapter = adapter;
        this.metadataProvider = metadataProvider;
        this.adDisplay = adDisplay;
    }

    @Override
    public void onAdLoaded(Object ad) {
        // The cast throws ClassCastException if the loader passes anything other than a
        // RewardedAd.
        RewardedAd loadedAd = (RewardedAd) ad;
        Logger.debug("AdMobCachedRewardedAd - onLoad() triggered");
        this.rewardedAd = loadedAd;
    }

    @Override
    public void onAdLoadFailed(AdError error) {
        Logger.debug("AdMobCachedRewardedAd - onFetchError() triggered - " + error.getCode() + " - "
                + error.getMessage() + ".");
        // Clearing the ad makes isAvailable false, so a later show reports NOT_READY instead of
        // showing a stale ad.
        rewardedAd = null;
    }

    /**
     * @return true if this object has an ad loaded.
     */
    @Override
    public boolean isAvailable() {
        return rewardedAd != null;
    }

    /**
     * Tries to start a fullscreen ad that this object represents.
     *
     * @return the result of this showing attempt.
     */
    @Override
    public AdDisplay show() {
        Logger.debug("AdMobCachedRewardedAd - show() called");
        final AdDisplay adDisplay = this.adDisplay;

        // With no loaded ad, NOT_READY is sent and nothing is scheduled on the UI executor.
        if (!isAvailable()) {
            adDisplay.displayEventStream.sendEvent(DisplayResult.NOT_READY);
            return adDisplay;
        }

        final Activity foregroundActivity = activityProvider.getForegroundActivity();
        // A null activity means there is nothing to attach the full-screen ad to, so the show
        // fails with INTERNAL_ERROR.
        if (foregroundActivity == null) {
            adDisplay.displayEventStream.sendEvent(new DisplayResult(
                    new DisplayResult.Error(DisplayResult.ErrorType.INTERNAL_ERROR,
                            "There's no activity to start showing the ad",
                            RequestFailure.INTERNAL)));
            return adDisplay;
        }

        // The ad is shown asynchronously on the UI executor, so show returns before the SDK runs.
        // showRewardedAd rechecks rewardedAd because a failure callback may clear it in between.
        uiExecutor.execute(() -> showRewardedAd(this, foregroundActivity));

        return adDisplay;
    }

    //region AdMob Callback Listeners
    @Override
    public void onAdShown() {
        Logger.debug("AdMobCachedRewardedAd - onImpression() triggered");
        // SUCCESS is sent before the metadata lookup, whose result arrives later through
        // reportAdMetadataListener.
        adDisplay.displayEventStream.sendEvent(DisplayResult.SUCCESS);
        metadataProvider.getMetadataForInstance(
                Constants.AdType.REWARDED, networkInstanceId,
                new MetadataStore.MetadataCallback() {

                    @Override
                    public void onSuccess(final MetadataReport adMetadata) {
                        adDisplay.reportAdMetadataListener.set(kotlin.p.g(kotlin.p.f(adMetadata)));
                    }

                    @Override
                    public void onError(final MissingMetadataException error) {
                        Logger.debug("AdMobCachedRewardedAd - " + error);
                        // The error branch also sets reportAdMetadataListener, wrapping the
                        // exception with ResultKt.createFailure, so the listener gets a value on
                        // both outcomes.
                        adDisplay.reportAdMetadataListener.set(
                                kotlin.p.g(kotlin.p.f(kotlin.ResultKt.createFailure(error))));
                    }
                });
    }

    @Override
    public void onAdShowFailed(final AdError adError) {
        Logger.debug("AdMobCachedRewardedAd - onShowError() triggered - "
                + adError.getCode() + " - " + adError.getMessage() + ".");
        // Clears the ad so it cannot be shown again, and unregisters the interceptor even if
        // transparency was disabled and it was never registered.
        rewardedAd = null;
        activityProvider.unregisterLifecycleCallbacks((Application.ActivityLifecycleCallbacks) rewardedAdActivityInterceptor);
        // AdHelpers.mapAdError turns the AdMob error into the DisplayResult error sent to the
        // display stream.
        adDisplay.displayEventStream.sendEvent(
                new DisplayResult(AdHelpers.mapAdError(adError)));
    }

    @Override
    public void onAdImpression() {
        // The billable impression is reported apart from the SUCCESS display event sent in
        // onAdShown.
        adDisplay.billableImpressionListener.set(true);
    }

    @Override
    public void onAdDismissed() {
        Logger.debug("AdMobCachedRewardedAd - onClose() triggered");
        // If no reward value was set before dismissal, the reward resolves to false so anyone
        // waiting on it gets an answer. The isDone check leaves any value already set in place.
        if (!adDisplay.rewardListener.isDone()) {
            adDisplay.rewardListener.set(false);
        }
        // Close is signalled after the reward outcome is settled.
        adDisplay.closeListener.set(true);
    }
    //endregion

    @Override
    public void onAdClicked() {
        Logger.debug("AdMobCachedRewardedAd - onClick() triggered");
        adDisplay.clickEventStream.sendEvent(true);
    }

    /**
     * Runs on the UI executor that show schedules.
     */
    public static void showRewardedAd(final AdMobCachedRewardedAd cachedAd, Activity activity) {
        RewardedAd ad = cachedAd.rewardedAd;
        // The ad can be cleared by a show-failure callback between show() and this call.
        if (ad == null) {
            Logger.error("AdMobCachedRewardedAd - Rewarded ad was not loaded");
            return;
        }
        // The interceptor is registered before show so it is in place when the ad's activity
        // starts.
        if (cachedAd.adapter.isAdTransparencyEnabledFor(Constants.AdType.REWARDED)) {
            cachedAd.activityProvider.registerActivityInterceptor(cachedAd.rewardedAdActivityInterceptor);
        }

        // The same callback serves as the full-screen content callback and as the reward listener
        // passed to RewardedAd.show.
        final AdMobRewardedCallback callback = new AdMobRewardedCallback(cachedAd);
        ad.setFullScreenContentCallback(callback);
        ad.show(activity, callback);
    }

}
