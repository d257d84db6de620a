package com.fyber.fairbid.sdk.mediation.adapter.unityads;

import android.content.Context;

import com.fyber.ads.AbstractUnityAd;
import com.fyber.ads.AdTransparencyConfigHolder;
import com.fyber.ads.DeviceScreen;
import com.fyber.ads.ExecutorPoolProvider;
import com.fyber.ads.NetworkConfiguration;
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
import com.fyber.fairbid.internal.ServiceLocator;
import com.fyber.fairbid.mediation.Network;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;
import com.fyber.fairbid.sdk.R;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

/**
 * The Unity Ads network: interstitial, rewarded and banner ads, each instance a Unity placement.
 * The SDK starts with the game id of the network's configuration.
 */
public final class UnityAdsAdapter extends NetworkAdapter {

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
    public List<String> getPermissions() {
        return Arrays.asList("android.permission.ACCESS_NETWORK_STATE", "android.permission.INTERNET");
    }

    /**
     * The consent is not passed on: nothing in the SDK sets it.
     */
    @Override
    public void setGdprConsent(int gdprConsent) {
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

    /**
     * Unity Ads plays its ads with their own sound setting.
     */
    @Override
    public void muteAdsOnStart(boolean mute) {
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
        SettableFuture<DisplayableFetchResult> fetchResult = SettableFuture.create();
        switch (fetchOptions.getAdType()) {
            case INTERSTITIAL:
            case REWARDED: {
                AbstractUnityAd cachedAd = fetchOptions.getAdType() == Constants.AdType.REWARDED
                        ? new UnityAdsRewardedAd(UnityAdsInterceptor.INSTANCE, adDisplay, activityProvider, placementId)
                        : new UnityAdsInterstitialCachedAd(UnityAdsInterceptor.INSTANCE, adDisplay, activityProvider, placementId);
                UnityAds.load(placementId, new UnityCachedAdListener(fetchResult, cachedAd));
                break;
            }
            default: {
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
        UnityAds.initialize(context, gameId, false, new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {
                initialized.set(true);
                getAdapterStarted().set(Boolean.TRUE);
            }

            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                Logger.error("UnityAdsAdapter - the SDK did not start: " + error + " - " + message);
                getAdapterStarted().set(Boolean.FALSE);
            }
        });
    }

    @Override
    public boolean isOnBoard() {
        try {
            Class.forName("com.unity3d.ads.UnityAds");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Override
    public Object getInterceptor() {
        return UnityAdsInterceptor.INSTANCE;
    }

    @Override
    public boolean isAdTransparencyEnabledFor(Constants.AdType adType) {
        return AdTransparencyConfigHolder.adTransparencyConfig.getMetadata().forNetworkAndFormat(getNetwork(), adType);
    }

    /**
     * @return the setting of the network's configuration under the key, null when it has none
     */
    private String setting(String key) {
        for (Map.Entry<String, NetworkConfiguration> network : ServiceLocator.getMediationConfig().getNetworks().entrySet()) {
            if (network.getKey().equalsIgnoreCase(getCanonicalName())) {
                Object value = network.getValue().get$fairbid_sdk_release(key);
                return value != null ? String.valueOf(value) : null;
            }
        }
        return null;
    }
}
