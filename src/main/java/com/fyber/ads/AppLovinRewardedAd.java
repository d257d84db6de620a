/*
 * Wraps an AppLovin incentivized interstitial as a cached ad. The constructor keeps the SDK,
 * context, fetch future, metadata provider and display handle, and builds one
 * AppLovinRewardedListener bound to this ad. isAvailable reports ready only when an interstitial
 * has been assigned and AppLovin says it can display. show starts playback with that listener, or
 * sends NOT_READY. Either way it returns the same AdDisplay, through which callers follow the
 * outcome.
 */
package com.fyber.ads;

import android.content.Context;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinSdk;
import com.fyber.fairbid.adtransparency.interceptors.MetadataProvider;
import com.fyber.fairbid.adtransparency.interceptors.applovin.AppLovinInterceptor;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;

public final class AppLovinRewardedAd extends AbstractCachedAd {
    public final String instanceId;


    public final Context context;

    public final AppLovinSdk appLovinSdk;


    public final SettableFuture<DisplayableFetchResult> fetchFuture;


    public final MetadataProvider metadataProvider;
    /**
     * Not final and null until assigned; both isAvailable and show treat null as not ready.
     */
    public AppLovinIncentivizedInterstitial rewardedInterstitial;
    public final AdDisplay adDisplay;

    public final AppLovinRewardedListener adListener;

    public AppLovinRewardedAd(String instanceId, Context context, AppLovinSdk appLovinSdk,
                              SettableFuture fetchFuture, AppLovinInterceptor metadataProvider,
                              AdDisplay adDisplay)
    {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(instanceId, "instanceId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appLovinSdk, "appLovinSdk");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fetchFuture, "fetchFuture");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(metadataProvider, "metadataProvider");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adDisplay, "adDisplay");
        this.instanceId = instanceId;
        this.context = context;
        this.appLovinSdk = appLovinSdk;
        this.fetchFuture = fetchFuture;
        this.metadataProvider = metadataProvider;
        this.adDisplay = adDisplay;
        // A single listener instance is built here and reused for every show call.
        this.adListener = new AppLovinRewardedListener(this);
    }

    @Override
    public final boolean isAvailable() {
        AppLovinIncentivizedInterstitial rewardedInterstitial = this.rewardedInterstitial;
        // A missing interstitial counts as unavailable rather than throwing.
        return rewardedInterstitial != null ? rewardedInterstitial.isAdReadyToDisplay() : false;
    }

    @Override
    public final AdDisplay show() {
        if (isAvailable()) {
            AppLovinIncentivizedInterstitial appLovinIncentivizedInterstitial = this.rewardedInterstitial;
            // The field is read again after the readiness check; if it is null by then, nothing is
            // shown and no event is sent.
            if (appLovinIncentivizedInterstitial != null) {
                Context context = this.context;
                AppLovinRewardedListener adListener = this.adListener;
                // The one listener object fills all four callback parameters, so every AppLovin
                // event for this show reaches the same handler.
                appLovinIncentivizedInterstitial.show(context, adListener, adListener, adListener, adListener);
            }
        } else {
            this.adDisplay.displayEventStream.sendEvent(DisplayResult.NOT_READY);
            Logger.error("Ad is not ready");
        }
        // The handle is returned in both branches, so a caller always observes the result through
        // its event stream.
        return this.adDisplay;
    }
}
