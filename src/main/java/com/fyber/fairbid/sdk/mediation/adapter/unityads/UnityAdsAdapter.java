/*
 * Connects Unity Ads to mediation. onInit reads the game id, and onStart initializes UnityAds with
 * it, setting the started flag from the initialization listener. performNetworkFetch creates one
 * future up front and always returns that same object. Interstitial and rewarded fetches share a
 * branch: the wrapper class is chosen by ad type, and a UnityCachedAdListener settles the future.
 * Every other type goes to the banner wrapper, which is handed the future to complete. The
 * DeviceScreen built in the constructor is used only by banners.
 */
package com.fyber.fairbid.sdk.mediation.adapter.unityads;

import android.content.Context;

import com.fyber.ads.AbstractUnityAd;
import com.fyber.ads.DeviceScreen;
import com.fyber.ads.ExecutorPoolProvider;
import com.fyber.ads.UnityAdsBannerCachedAd;
import com.fyber.ads.UnityAdsInterstitialCachedAd;
import com.fyber.ads.UnityAdsRewardedAd;
import com.fyber.ads.UnityCachedAdListener;
import com.fyber.fairbid.adtransparency.interceptors.unityads.UnityAdsInterceptor;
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
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

/**
 * The Unity Ads network: interstitial, rewarded and banner ads, each instance a Unity placement.
 * The SDK starts with the game id of the network's configuration.
 */
public final class UnityAdsAdapter extends NetworkAdapter {

    /**
     * Built once from the constructor's context and passed to each banner wrapper.
     */
    private final DeviceScreen screenUtils;
    private String gameId;

    public UnityAdsAdapter(Context context, ActivityProvider activityProvider) {
        super(context, activityProvider);
        screenUtils = new DeviceScreen(context);
    }

    @Override
    public Network getNetwork() {
        return Network.UNITYADS;
    }

    @Override
    public String getMarketingVersion() {
        return UnityAds.getVersion();
    }

    @Override
    public List<String> getActivities() {
        return Collections.singletonList("com.unity3d.services.ads.adunit.AdUnitActivity");
    }

    @Override
    public String getMinimumSupportedVersion() {
        return "4.0.0";
    }

    @Override
    public List<String> getCredentialsInfo() {
        return Collections.singletonList("Game ID: " + gameId);
    }

    @Override
    public int getIconResource() {
        return R.drawable.fb_ic_network_unityads;
    }

    @Override
    public boolean areCredentialsAvailable() {
        return gameId != null && gameId.length() != 0;
    }

    @Override
    public EnumSet<Constants.AdType> getAllAdTypeCapabilities() {
        return EnumSet.of(Constants.AdType.INTERSTITIAL, Constants.AdType.REWARDED, Constants.AdType.BANNER);
    }

    /**
     * Loads the placement of the instance; the load listener completes the fetch.
     */
    @Override
    public SettableFuture<DisplayableFetchResult> performNetworkFetch(FetchOptions fetchOptions) {
        String placementId = fetchOptions.getNetworkInstanceId();
        AdDisplay adDisplay = AdDisplay.newBuilder().build();
        // Created here rather than by a wrapper, so both branches settle the same object this
        // method returns.
        SettableFuture<DisplayableFetchResult> fetchResult = SettableFuture.create();
        switch (fetchOptions.getAdType()) {
            case INTERSTITIAL:
            case REWARDED: {
                // The type is tested again inside the shared case: REWARDED builds
                // UnityAdsRewardedAd, and INTERSTITIAL builds UnityAdsInterstitialCachedAd. Both
                // get the same interceptor, display and activity provider.
                AbstractUnityAd cachedAd = fetchOptions.getAdType() == Constants.AdType.REWARDED
                        ? new UnityAdsRewardedAd(UnityAdsInterceptor.INSTANCE, adDisplay, activityProvider, placementId)
                        : new UnityAdsInterstitialCachedAd(UnityAdsInterceptor.INSTANCE, adDisplay, activityProvider, placementId);
                // Unity loads by placement id. The listener holds both the future and the wrapper
                // it reports on.
                UnityAds.load(placementId, new UnityCachedAdListener(fetchResult, cachedAd));
                break;
            }
            // Any type other than INTERSTITIAL and REWARDED lands here and is treated as a banner.
            default: {
                // The adapter keeps no reference to the banner wrapper; load4 is only given the
                // future to settle.
                new UnityAdsBannerCachedAd(placementId, screenUtils, activityProvider, ExecutorPoolProvider.getExecutor(), adDisplay)
                        .load4(fetchResult);
                break;
            }
        }
        return fetchResult;
    }

    /**
     * Reads the game id from the network's configuration.
     */
    @Override
    public void onInit() {
        gameId = setting("game_id");
    }

    /**
     * Starts the SDK; the adapter has started once the SDK reports its start.
     */
    @Override
    public void onStart() {
        // The third argument is the test-mode flag, passed as false. The listener sets the started
        // state once initialization finishes or fails.
        UnityAds.initialize(context, gameId, false, new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {
                setStarted(true);
            }

            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                // The SDK's error and message are logged before the adapter marks itself as not
                // started.
                Logger.error("UnityAdsAdapter - the SDK did not start: " + error + " - " + message);
                setStarted(false);
            }
        });
    }

    @Override
    public boolean isOnBoard() {
        return isClassPresent("com.unity3d.ads.UnityAds");
    }

    @Override
    public Object getInterceptor() {
        return UnityAdsInterceptor.INSTANCE;
    }
}
