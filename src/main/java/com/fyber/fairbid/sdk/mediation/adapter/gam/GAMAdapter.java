/*
 * Connects Google Ad Manager, through the Google Mobile Ads SDK, to the mediation layer. onInit
 * reads the Ad Manager flag and the app id from the app's manifest, and they count as credentials
 * when either one is present. onStart initializes MobileAds. Interstitial and rewarded fetches
 * build a cached-ad object with a metadata interceptor and load it on the executor; banners load
 * in the foreground activity. Each path completes a future that is returned at once. Companion
 * changes the global MobileAds request configuration to add test devices.
 */
package com.fyber.fairbid.sdk.mediation.adapter.gam;

import android.app.Activity;
import android.content.Context;

import com.fyber.ads.AdManagerCachedBannerAd;
import com.fyber.ads.AdManagerFetchCallback;
import com.fyber.ads.DeviceScreen;
import com.fyber.ads.ExecutorPoolProvider;
import com.fyber.ads.GamCachedInterstitialAd;
import com.fyber.ads.GamInterceptor;
import com.fyber.ads.GamRewardedAd;
import com.fyber.ads.RewardedLoadCallback;
import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.FetchOptions;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.mediation.Network;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;
import com.fyber.fairbid.sdk.R;
import com.fyber.fairbid.sdk.mediation.adapter.admob.AdMobAdapter;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * The Google Ad Manager network: interstitial, rewarded and banner ads, each instance an Ad Manager
 * ad unit. The SDK is the Google Mobile Ads SDK; the app marks itself an Ad Manager app, or gives an
 * app id, in its manifest.
 */
public final class GAMAdapter extends NetworkAdapter {

    /**
     * The manifest entry that marks an Ad Manager app.
     */
    public static final String AD_MANAGER_APP_KEY = "com.google.android.gms.ads.AD_MANAGER_APP";

    /**
     * Marks devices as test devices of Ad Manager, whose ads there are test ads.
     */
    public static final Companion Companion = new Companion();

    /**
     * Ad loads run on this executor, and the cached ads receive it as well.
     */
    private final ExecutorService uiExecutor = ExecutorPoolProvider.getExecutor();
    private final DeviceScreen screenUtils;
    /**
     * Null when the manifest has no such entry.
     */
    private String appId;
    /**
     * Kept as raw text from the manifest; only a case-insensitive "true" counts, in
     * areCredentialsAvailable.
     */
    private String adManagerApp;

    public GAMAdapter(Context context, ActivityProvider activityProvider) {
        super(context, activityProvider);
        screenUtils = new DeviceScreen(context);
    }

    @Override
    public Network getNetwork() {
        return Network.GAM;
    }

    @Override
    public String getMarketingVersion() {
        return MobileAds.getVersionString();
    }

    @Override
    public List<String> getActivities() {
        return Collections.singletonList(AdMobAdapter.AD_ACTIVITY);
    }

    @Override
    public String getMinimumSupportedVersion() {
        return "20.0.0";
    }

    @Override
    public List<String> getCredentialsInfo() {
        return Arrays.asList("Ad Manager app: " + adManagerApp, "App ID: " + appId);
    }

    @Override
    public int getIconResource() {
        return R.drawable.fb_ic_network_gam;
    }

    @Override
    public void muteAdsOnStart(boolean mute) {
        // Applied to MobileAds at once rather than stored for onStart, unlike adapters that keep a
        // flag.
        MobileAds.setAppMuted(mute);
    }

    @Override
    public boolean areCredentialsAvailable() {
        // For example, a manifest value of "TRUE" is enough on its own. With any other value, a
        // non-empty appId is needed.
        return "true".equalsIgnoreCase(adManagerApp) || (appId != null && appId.length() != 0);
    }

    @Override
    public EnumSet<Constants.AdType> getAllAdTypeCapabilities() {
        return EnumSet.of(Constants.AdType.INTERSTITIAL, Constants.AdType.REWARDED, Constants.AdType.BANNER);
    }

    /**
     * Loads an ad for the ad unit of the instance; the load callback completes the fetch.
     */
    @Override
    public SettableFuture<DisplayableFetchResult> performNetworkFetch(FetchOptions fetchOptions) {
        String instanceId = fetchOptions.getNetworkInstanceId();
        AdDisplay adDisplay = AdDisplay.newBuilder().build();
        SettableFuture<DisplayableFetchResult> fetchResult = SettableFuture.create();
        switch (fetchOptions.getAdType()) {
            case INTERSTITIAL: {
                // The cached ad receives the adapter itself and an interceptor built for this ad
                // type and instance id.
                GamCachedInterstitialAd cachedAd = new GamCachedInterstitialAd(instanceId, context, activityProvider, uiExecutor,
                        AdMobAdapter.metadataInterceptor(activityProvider, GamInterceptor.INSTANCE, Constants.AdType.INTERSTITIAL, instanceId),
                        this, GamInterceptor.INSTANCE, adDisplay);
                // The load runs on the executor. The callback puts the loaded ad into cachedAd, or
                // a failure into fetchResult.
                uiExecutor.execute(() -> AdManagerInterstitialAd.load(context, instanceId, new AdManagerAdRequest.Builder().build(),
                        new AdManagerFetchCallback(cachedAd, fetchResult)));
                break;
            }
            case REWARDED: {
                GamRewardedAd cachedAd = new GamRewardedAd(instanceId, context, activityProvider, uiExecutor,
                        AdMobAdapter.metadataInterceptor(activityProvider, GamInterceptor.INSTANCE, Constants.AdType.REWARDED, instanceId),
                        this, GamInterceptor.INSTANCE, adDisplay);
                // Same pattern as the interstitial path, with a rewarded load and its own
                // callback.
                uiExecutor.execute(() -> RewardedAd.load(context, instanceId, new AdManagerAdRequest.Builder().build(),
                        new RewardedLoadCallback(cachedAd, fetchResult)));
                break;
            }
            default: {
                Activity activity = activityProvider.getForegroundActivity();
                // Without a foreground activity the banner fails at once with INTERNAL and nothing
                // is loaded.
                if (activity == null) {
                    return failedFetch(RequestFailure.INTERNAL, "No activity");
                }
                // The request is passed as a builder, so the banner object builds the request
                // itself.
                new AdManagerCachedBannerAd(instanceId, activity, fetchOptions.getInternalBannerOptions(), screenUtils, uiExecutor, adDisplay)
                        .load$FairBidSDK_release(new AdManagerAdRequest.Builder(), fetchResult);
                break;
            }
        }
        return fetchResult;
    }

    /**
     * Reads the Ad Manager marks from the app's manifest, where the SDK reads them.
     */
    @Override
    public void onInit() {
        adManagerApp = manifestValue(AD_MANAGER_APP_KEY);
        // The key comes from AdMobAdapter, so both adapters read the same manifest entry.
        appId = manifestValue(AdMobAdapter.APPLICATION_ID_KEY);
    }

    /**
     * Starts the SDK; the adapter has started once the SDK reports its start.
     */
    @Override
    public void onStart() {
        // Marks the adapter started as soon as the callback runs; the status it receives is not
        // examined.
        MobileAds.initialize(context, status -> setStarted(true));
    }

    @Override
    public boolean isOnBoard() {
        return isClassPresent("com.google.android.gms.ads.admanager.AdManagerInterstitialAd");
    }

    @Override
    public Object getInterceptor() {
        return GamInterceptor.INSTANCE;
    }

    public static final class Companion {
        private Companion() {
        }

        public void addTestDeviceId(String deviceId) {
            RequestConfiguration configuration = MobileAds.getRequestConfiguration();
            // Copies the current ids into a new list before adding one; the added id is not
            // checked for duplicates.
            List<String> deviceIds = new ArrayList<>(configuration.getTestDeviceIds());
            deviceIds.add(deviceId);
            // toBuilder keeps the rest of the request configuration and replaces only the test
            // device list.
            MobileAds.setRequestConfiguration(configuration.toBuilder().setTestDeviceIds(deviceIds).build());
        }
    }
}
