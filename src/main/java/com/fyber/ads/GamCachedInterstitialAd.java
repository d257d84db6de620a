/*
 * Wraps a cached GAM interstitial so that its state lives in one field. onAdLoaded stores the ad,
 * which makes isAvailable true, and a load or show failure clears it. show checks that state and
 * looks for a foreground activity, then hands showAd to the UI executor, which registers the
 * activity interceptor when ad transparency is on, attaches a full-screen callback and shows the
 * ad. Results reach callers through the one shared AdDisplay: display results, clicks, close,
 * billable impressions and the metadata report. show returns that same AdDisplay at once, so
 * callers observe events that the callbacks post later.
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
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.sdk.mediation.adapter.gam.GAMAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;

import java.util.concurrent.ExecutorService;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

public final class GamCachedInterstitialAd extends CachedAdCallbacks {
    public final Context context;
    public final ActivityProvider activityProvider;
    public final ExecutorService uiExecutor;
    /**
     * Null until onAdLoaded runs and set back to null by onShowFailed and onLoadFailed;
     * isAvailable reports only whether it is non-null.
     */
    public AdManagerInterstitialAd interstitialAd;
    public final String networkInstanceId;
    /**
     * Registered with the activity provider in showAd only when ad transparency is on for
     * interstitials, and unregistered in onShowFailed, where it is cast to
     * ActivityLifecycleCallbacks.
     */
    public final ActivityResumeListener interstitialAdActivityInterceptor;
    public final GAMAdapter adapter;
    public final MetadataProvider metadataProvider;
    public final AdDisplay adDisplay;

    public GamCachedInterstitialAd(
        String networkInstanceId,
        Context context,
        ActivityProvider activityProvider,
        ExecutorService uiExecutor,
        ActivityResumeListener interstitialAdActivityInterceptor,
        GAMAdapter adapter, GamInterceptor metadataProvider, AdDisplay adDisplay) {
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
    public boolean isAvailable() {
        return interstitialAd != null;
    }

    @Override
    public AdDisplay show() {
        Logger.debug("GAMCachedInterstitialAd - show() called");
        // The same AdDisplay is returned on every path; error events are pushed into it here, and
        // success events arrive later through the callbacks.
        final AdDisplay adDisplay = this.adDisplay;

        // Stays null when there is no foreground activity to show the ad on
        Unit unit = null;
        if (isAvailable()) {
            Activity foregroundActivity = activityProvider.getForegroundActivity();
            if (foregroundActivity != null) {
                // Showing runs on the UI executor, so show returns before the ad appears; showAd
                // reads interstitialAd again at that point instead of using the value checked
                // here.
                uiExecutor.execute(() -> showAd(this, foregroundActivity));
                unit = Unit.INSTANCE;
            }

            // unit is set only when a show task was queued, so null means there was no foreground
            // activity, which is reported as INTERNAL_ERROR rather than NOT_READY.
            if (unit == null) {
                adDisplay.displayEventStream.sendEvent(
                    new DisplayResult(
                        new DisplayResult.Error(DisplayResult.ErrorType.INTERNAL_ERROR,
                            "There's no activity to start showing the ad",
                            RequestFailure.INTERNAL))
                );
            }
        } else {
            // No loaded ad, so NOT_READY is sent at once and nothing is scheduled.
            adDisplay.displayEventStream.sendEvent(DisplayResult.NOT_READY);
        }

        return adDisplay;
    }

    @Override
    public void onAdClicked() {
        Logger.debug("GAMCachedInterstitialAd - onClick() triggered");
        adDisplay.clickEventStream.sendEvent(Boolean.TRUE);
    }

    @Override
    public void onAdClosed() {
        Logger.debug("GAMCachedInterstitialAd - onClose() triggered");
        // Closing completes a settable future instead of posting to an event stream.
        adDisplay.closeListener.set(Boolean.TRUE);
    }

    @Override
    public void onAdImpression() {
        Logger.debug("GAMCachedInterstitialAd - onImpression() triggered");
        // The impression is what produces the SUCCESS display result; the metadata lookup that
        // follows is asynchronous, and either callback completes reportAdMetadataListener.
        adDisplay.displayEventStream.sendEvent(DisplayResult.SUCCESS);
        final MetadataProvider metadataProvider = this.metadataProvider;
        final String instanceId = this.networkInstanceId;
        metadataProvider.getMetadataForInstance(
            Constants.AdType.INTERSTITIAL,
            instanceId,
            new MetadataStore.MetadataCallback() {
                @Override
                public void onError(MissingMetadataException missingMetadataException) {
                    StringBuilder sb = new StringBuilder("GAMCachedInterstitialAd - ");
                    sb.append(missingMetadataException);
                    Logger.debug(sb.toString());
                    SettableFuture settableFuture =
                        GamCachedInterstitialAd.this.adDisplay.reportAdMetadataListener;
                    Result.Companion companion = Result.Companion;
                    // Reports the missing metadata as a failed Result
                    settableFuture.set(kotlin.p.g(kotlin.p.f(ResultKt.createFailure(missingMetadataException))));
                }

                @Override
                public void onSuccess(MetadataReport metadataReport) {
                    SettableFuture settableFuture =
                        GamCachedInterstitialAd.this.adDisplay.reportAdMetadataListener;
                    Result.Companion companion = Result.Companion;
                    // Completes the same future as onError, here built from the report instead of
                    // the exception.
                    settableFuture.set(kotlin.p.g(kotlin.p.f(metadataReport)));
                }
            }
        );
    }

    @Override
    public void onShowFailed(AdError adError) {
        Logger.debug("GAMCachedInterstitialAd - onShowError() triggered - " +
            adError.getCode() + " - " +
            adError.getMessage() + ".");

        // Clearing the ad makes a later show report NOT_READY, and removing the interceptor stops
        // it from observing activities after the failed show.
        this.interstitialAd = null;
        this.activityProvider
            .unregisterLifecycleCallbacks((Application.ActivityLifecycleCallbacks) this.interstitialAdActivityInterceptor);

        // AdHelpers.mapAdError turns the GAM error into the display error carried by the failure
        // result.
        DisplayResult showError = new DisplayResult(AdHelpers.mapAdError(adError));
        adDisplay.displayEventStream.sendEvent(showError);
    }

    @Override
    public void onLoadFailed(AdError adError) {
        Logger.debug("GAMCachedInterstitialAd - onFetchError() triggered - " +
            adError.getCode() + " - " +
            adError.getMessage() + ".");

        // A load failure only clears the ad and logs; no display event is sent from here.
        this.interstitialAd = null;
    }

    @Override
    public void onAdLoaded(Object ad) {
        Logger.debug("GAMCachedInterstitialAd - onLoad() triggered");

        // The cast throws ClassCastException if the object passed in is not an
        // AdManagerInterstitialAd.
        this.interstitialAd = (AdManagerInterstitialAd) ad;
    }

    @Override
    public void onAdShown() {
        // The billable impression is signalled separately from the SUCCESS display result sent in
        // onAdImpression.
        adDisplay.billableImpressionListener.set(Boolean.TRUE);
    }

    /**
     * Runs on the UI executor and takes the instance explicitly, because show submits it as a
     * lambda.
     */
    public static final void showAd(GamCachedInterstitialAd gamCachedInterstitialAd, Activity activity) {
        Unit unit;
        AdManagerInterstitialAd interstitialAd = gamCachedInterstitialAd.interstitialAd;
        if (interstitialAd != null) {
            // The interceptor is registered before show so that it is already in place when the
            // ad's activity starts.
            if (gamCachedInterstitialAd.adapter.isAdTransparencyEnabledFor(Constants.AdType.INTERSTITIAL)) {
                gamCachedInterstitialAd.activityProvider
                    .registerActivityInterceptor(gamCachedInterstitialAd.interstitialAdActivityInterceptor);
            }

            // The callback is attached before show so that the ad's full-screen events reach this
            // object's handlers.
            interstitialAd.setFullScreenContentCallback(
                new GAMFullScreenContentCallback(gamCachedInterstitialAd));
            interstitialAd.show(activity);
            unit = Unit.INSTANCE;
        } else {
            unit = null;
        }

        // Null here means the ad was cleared between show and this task; it is only logged, and no
        // display event is sent.
        if (unit == null) {
            Logger.error("GAMCachedInterstitialAd - Interstitial ad was not loaded");
        }

    }
}
