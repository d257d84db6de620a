/*
 * Connects the Chartboost SDK to the mediation layer for interstitial and rewarded ads. onInit
 * reads the app id and signature, and onStart passes both to the SDK, marking the adapter started
 * only when the start callback brings no error. Each fetch builds a cached-ad object that owns the
 * fetch future, wraps it in a callback and asks Chartboost to cache the location. The future is
 * completed later through that callback. Any other ad type fails at once.
 */
package com.fyber.fairbid.sdk.mediation.adapter.chartboost;

import android.content.Context;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Mediation;
import com.chartboost.sdk.ads.Interstitial;
import com.chartboost.sdk.ads.Rewarded;
import com.fyber.ads.ChartboostInterstitialCachedAd;
import com.fyber.ads.ChartboostInterstitialCallback;
import com.fyber.ads.ChartboostRewardedCachedAd;
import com.fyber.ads.ChartboostRewardedCallback;
import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.adtransparency.interceptors.chartboost.ChartboostInterceptor;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.FetchOptions;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.Network;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;
import com.fyber.fairbid.sdk.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

/**
 * The Chartboost network: interstitial and rewarded ads, each instance a Chartboost location. The
 * SDK starts with the app id and app signature of the network's configuration.
 */
public final class ChartboostAdapter extends NetworkAdapter {

    /**
     * One Mediation object, shared by every Interstitial and Rewarded that this adapter creates.
     */
    private final Mediation mediation = new Mediation();
    private String appId;
    private String appSignature;

    public ChartboostAdapter(Context context, ActivityProvider activityProvider) {
        super(context, activityProvider);
    }

    @Override
    public Network getNetwork() {
        return Network.CHARTBOOST;
    }

    @Override
    public String getMarketingVersion() {
        return Chartboost.getSDKVersion();
    }

    @Override
    public List<String> getActivities() {
        return Collections.singletonList("com.chartboost.sdk.view.CBImpressionActivity");
    }

    @Override
    public String getMinimumSupportedVersion() {
        return "1.0.0";
    }

    @Override
    public List<String> getCredentialsInfo() {
        // Shows both values even when they are still null, that is, before onInit.
        return Arrays.asList("App ID: " + appId, "App Signature: " + appSignature);
    }

    @Override
    public int getIconResource() {
        return R.drawable.fb_ic_network_chartboost;
    }

    @Override
    public boolean areCredentialsAvailable() {
        // Both values must be non-null and non-empty; either one missing makes the credentials
        // unavailable.
        return appId != null && appId.length() != 0 && appSignature != null && appSignature.length() != 0;
    }

    @Override
    public EnumSet<Constants.AdType> getAllAdTypeCapabilities() {
        return EnumSet.of(Constants.AdType.INTERSTITIAL, Constants.AdType.REWARDED);
    }

    /**
     * Caches an ad for the location of the instance; the callback completes the fetch.
     */
    @Override
    public SettableFuture<DisplayableFetchResult> performNetworkFetch(FetchOptions fetchOptions) {
        String location = fetchOptions.getNetworkInstanceId();
        AdDisplay adDisplay = AdDisplay.newBuilder().build();
        switch (fetchOptions.getAdType()) {
            case INTERSTITIAL: {
                // The cached ad owns the future that the method returns, and the callback built
                // around it completes that future.
                ChartboostInterstitialCachedAd cachedAd = new ChartboostInterstitialCachedAd(location, ChartboostInterceptor.INSTANCE, adDisplay);
                // cache() only starts the load; the result reaches the caller through the
                // callback.
                new Interstitial(location, new ChartboostInterstitialCallback(cachedAd), mediation).cache();
                return cachedAd.fetchFuture;
            }
            case REWARDED: {
                ChartboostRewardedCachedAd cachedAd = new ChartboostRewardedCachedAd(location, ChartboostInterceptor.INSTANCE, adDisplay);
                new Rewarded(location, new ChartboostRewardedCallback(cachedAd), mediation).cache();
                return cachedAd.fetchResult;
            }
            default: {
                // BANNER and every other type fail immediately with UNSUPPORTED_AD_TYPE, and the
                // message names the requested type.
                return failedFetch(RequestFailure.UNSUPPORTED_AD_TYPE,
                        "Chartboost does not support " + fetchOptions.getAdType());
            }
        }
    }

    /**
     * Reads the credentials from the network's configuration.
     */
    @Override
    public void onInit() {
        appId = setting("app_id");
        appSignature = setting("app_signature");
    }

    /**
     * Starts the SDK; the adapter has started once the SDK reports its start.
     */
    @Override
    public void onStart() {
        // A null startError means success. Any other value is logged and marks the adapter as not
        // started.
        Chartboost.startWithAppId(context, appId, appSignature, startError -> {
            if (startError != null) {
                Logger.error("ChartboostAdapter - the SDK did not start: " + startError);
            }
            setStarted(startError == null);
        });
    }

    @Override
    public boolean isOnBoard() {
        return isClassPresent("com.chartboost.sdk.Chartboost");
    }

    @Override
    public Object getInterceptor() {
        return ChartboostInterceptor.INSTANCE;
    }
}
