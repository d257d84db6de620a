/*
 * Wraps one AdMob interstitial for the mediation layer: the load callbacks store or clear the
 * interstitialAd field, and isAvailable reports whether it is non-null. show() checks that field
 * and the foreground activity, then queues presentAd on the UI executor and returns the shared
 * AdDisplay at once, so results arrive later through its event streams and listeners. presentAd
 * hands this instance to an AdMobFullScreenContentCallback before showing. The display callbacks
 * turn into AdDisplay events, and a show failure clears the ad and unregisters the activity
 * interceptor.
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
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.concurrent.ExecutorService;

import kotlin.ResultKt;

public final class AdMobCachedInterstitialAd extends AdMobCachedAd {

    public final String networkInstanceId;
    public final Context context;
    public final ActivityProvider activityProvider;
    public final ExecutorService uiExecutor;
    public final ActivityResumeListener interstitialAdActivityInterceptor;
    public final AdMobAdapter adapter;
    public final MetadataProvider metadataProvider;
    public final AdDisplay adDisplay;
    /**
     * Loaded ad, or null when nothing is loaded or after a load or show failure; isAvailable and
     * presentAd both test it.
     */
    public InterstitialAd interstitialAd = null;

    public AdMobCachedInterstitialAd(
            String networkInstanceId,
            Context context,
            ActivityProvider activityProvider,
            ExecutorService uiExecutor,
            ActivityResumeListener interstitialAdActivityInterceptor,
            AdMobAdapter adapter,
            AdMobInterceptor metadataProvider,
            AdDisplay adDisplay
    ) {
        this.networkInstanceId = networkInstanceId;
        this.context = context;
        this.activityProvider = activityProvider;
        this.uiExecutor = uiExecutor;
        this.interstitialAdActivityInterceptor = interstitialAdActivityInterceptor;
        this.adapter = adapter;
        this.metadataProvider = metadataProvider;
        this.adDisplay = adDisplay;
    }

    @Override
    public final void onAdLoaded(Object o) {
        InterstitialAd ad = (InterstitialAd) o;
        Logger.debug("AdMobCachedInterstitialAd - onLoad() triggered");
        interstitialAd = ad;
    }

    @Override
    public final void onAdLoadFailed(AdError loadAdError) {
        Logger.debug("AdMobCachedInterstitialAd - onFetchError() triggered - "
                + loadAdError.getCode() + " - "
                + loadAdError.getMessage() + ".");
        // Clearing here means an ad from an earlier successful load is not reported available
        // after a later failed load.
        interstitialAd = null;
    }

    @Override
    public final boolean isAvailable() {
        return interstitialAd != null;
    }

    @Override
    public final void onAdShowFailed(AdError adError) {
        Logger.debug("AdMobCachedInterstitialAd - onShowError() triggered - "
                + adError.getCode() + " - "
                + adError.getMessage() + ".");
        interstitialAd = null;
        // Undoes the registration presentAd makes when ad transparency is enabled, so the
        // interceptor does not stay attached after a failed show.
        activityProvider.unregisterLifecycleCallbacks((Application.ActivityLifecycleCallbacks)interstitialAdActivityInterceptor);
        adDisplay.displayEventStream.sendEvent(new DisplayResult(AdHelpers.mapAdError(adError)));
    }

    @Override
    public final void onAdShown() {
        Logger.debug("AdMobCachedInterstitialAd - onImpression() triggered");
        // Success is sent before the metadata lookup starts, so the display result does not wait
        // on metadata; the lookup reports later through reportAdMetadataListener.
        adDisplay.displayEventStream.sendEvent(DisplayResult.SUCCESS);
        metadataProvider.getMetadataForInstance(
                Constants.AdType.INTERSTITIAL,
                networkInstanceId,
                new MetadataStore.MetadataCallback() {
                    @Override
                    public void onError(final MissingMetadataException error) {
                        Logger.debug("AdMobCachedInterstitialAd - " + error);
                        // A missing-metadata error is stored as a failed result rather than
                        // thrown, so the listener still receives a value for this impression.
                        adDisplay.reportAdMetadataListener.set(kotlin.p.g(kotlin.p.f(ResultKt.createFailure(error))));
                    }

                    @Override
                    public void onSuccess(final MetadataReport adMetadata) {
                        adDisplay.reportAdMetadataListener.set(kotlin.p.g(kotlin.p.f(adMetadata)));
                    }
                }
        );
    }

    @Override
    public final void onAdImpression() {
        adDisplay.billableImpressionListener.set(true);
    }

    @Override
    public final void onAdClicked() {
        Logger.debug("AdMobCachedInterstitialAd - onClick() triggered");
        adDisplay.clickEventStream.sendEvent(true);
    }

    @Override
    public final void onAdDismissed() {
        Logger.debug("AdMobCachedInterstitialAd - onClose() triggered");
        adDisplay.closeListener.set(true);
    }

    @Override
    public final AdDisplay show() {
        Logger.debug("AdMobCachedInterstitialAd - show() called");
        // The same AdDisplay object is returned on every path; callers watch its display stream
        // for the success, not-ready or error result.
        AdDisplay adDisplay = this.adDisplay;
        if (isAvailable()) {
            // The interstitial is shown from an Activity, so with no foreground activity an
            // internal error is emitted instead.
            Activity activity = activityProvider.getForegroundActivity();
            if (activity != null) {
                // Presentation runs later on uiExecutor, so the ad may be cleared between this
                // check and presentAd, which checks it again.
                Runnable runnable = () -> presentAd(this, activity);
                uiExecutor.execute(runnable);
            } else {
                adDisplay.displayEventStream.sendEvent(new DisplayResult(new DisplayResult.Error(
                        DisplayResult.ErrorType.INTERNAL_ERROR,
                        "There's no activity to start showing the ad",
                        RequestFailure.INTERNAL
                )));
            }
        } else {
            adDisplay.displayEventStream.sendEvent(DisplayResult.NOT_READY);
        }
        return adDisplay;
    }

    private static void presentAd(AdMobCachedInterstitialAd adInstance, Activity activity) {
        // Read again because a failure callback may have cleared the field after show() checked
        // isAvailable.
        InterstitialAd interstitialAd = adInstance.interstitialAd;
        if (interstitialAd != null) {
            // The interceptor is registered only when ad transparency is on for interstitials, and
            // always before show is called.
            if (adInstance.adapter.isAdTransparencyEnabledFor(Constants.AdType.INTERSTITIAL)) {
                adInstance.activityProvider.registerActivityInterceptor(adInstance.interstitialAdActivityInterceptor);
            }
            // The content callback is set before show so full-screen events from this display
            // reach this instance's handlers.
            interstitialAd.setFullScreenContentCallback(new AdMobFullScreenContentCallback(adInstance));
            interstitialAd.show(activity);
        } else {
            Logger.error("AdMobCachedInterstitialAd - Interstitial ad was not loaded");
        }
    }
}
