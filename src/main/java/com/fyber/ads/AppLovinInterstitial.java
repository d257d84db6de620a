/*
 * Wraps one AppLovin interstitial whose loaded AppLovinAd is kept in loadedAd, which is assigned
 * outside this file. Availability is only whether that field is non-null. show() builds a fresh
 * AppLovin dialog, attaches the one listener for both click and display events, and renders the
 * stored ad. The AdDisplay it returns is the same object given at construction, so callers follow
 * the outcome through it, while the listener holds a reference back to this wrapper.
 */
package com.fyber.ads;

import android.content.Context;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinSdk;
import com.fyber.fairbid.adtransparency.interceptors.MetadataProvider;
import com.fyber.fairbid.adtransparency.interceptors.applovin.AppLovinInterceptor;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;

public final class AppLovinInterstitial extends AbstractCachedAd {
    public final AdDisplay adDisplay;
    public final AppLovinSdk applovinSdk;
    public final Context context;
    public final SettableFuture<DisplayableFetchResult> fetchFuture;
    public final String instanceId;
    /**
     * Null until a load succeeds; it is the only field here that is not final.
     */
    public AppLovinAd loadedAd;
    public final AppLovinInterstitialListener listener;
    public final MetadataProvider metadataProvider;

    /**
     * Every argument is checked for null before any field is set, so a bad call fails with an
     * exception that names the parameter.
     */
    public AppLovinInterstitial(String instanceId, Context context, AppLovinSdk applovinSdk, SettableFuture fetchFuture, AppLovinInterceptor metadataProvider, AdDisplay adDisplay) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(instanceId, "instanceId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(applovinSdk, "applovinSdk");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fetchFuture, "fetchFuture");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(metadataProvider, "metadataProvider");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adDisplay, "adDisplay");
        this.instanceId = instanceId;
        this.context = context;
        this.applovinSdk = applovinSdk;
        this.fetchFuture = fetchFuture;
        this.metadataProvider = metadataProvider;
        this.adDisplay = adDisplay;
        // Created last, after every other field is assigned, so the listener gets a fully
        // initialised wrapper.
        this.listener = new AppLovinInterstitialListener(this);
    }

    @Override
    public final boolean isAvailable() {
        return this.loadedAd != null;
    }

    @Override
    public final AdDisplay show() {
        AppLovinInterstitialAdDialog create = AppLovinInterstitialAd.create(this.applovinSdk, this.context);
        create.setAdClickListener(this.listener);
        create.setAdDisplayListener(this.listener);
        create.showAndRender(this.loadedAd);
        return this.adDisplay;
    }
}
