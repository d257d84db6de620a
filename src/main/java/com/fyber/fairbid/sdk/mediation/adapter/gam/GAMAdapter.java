package com.fyber.fairbid.sdk.mediation.adapter.gam;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fyber.ads.ActivityResumeListener;
import com.fyber.ads.AdManagerCachedBannerAd;
import com.fyber.ads.AdManagerFetchCallback;
import com.fyber.ads.AdTransparencyConfigHolder;
import com.fyber.ads.DeviceScreen;
import com.fyber.ads.ExecutorPoolProvider;
import com.fyber.ads.GamCachedInterstitialAd;
import com.fyber.ads.GamInterceptor;
import com.fyber.ads.GamRewardedAd;
import com.fyber.ads.RewardedLoadCallback;
import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.common.lifecycle.FetchOptions;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.mediation.Network;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;
import com.fyber.fairbid.sdk.R;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.ExecutorService;

import kotlin.Unit;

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
     * The manifest entry that holds the app id.
     */
    public static final String APPLICATION_ID_KEY = "com.google.android.gms.ads.APPLICATION_ID";
    /**
     * The activity the SDK shows its full-screen ads in.
     */
    public static final String AD_ACTIVITY = "com.google.android.gms.ads.AdActivity";

    private final ExecutorService uiExecutor = ExecutorPoolProvider.getExecutor();
    private final DeviceScreen screenUtils;
    private String appId;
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
        return Collections.singletonList(AD_ACTIVITY);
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
        MobileAds.setAppMuted(mute);
    }

    @Override
    public boolean areCredentialsAvailable() {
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
                GamCachedInterstitialAd cachedAd = new GamCachedInterstitialAd(instanceId, context, activityProvider, uiExecutor,
                        metadataInterceptor(Constants.AdType.INTERSTITIAL, instanceId), this, GamInterceptor.INSTANCE, adDisplay);
                uiExecutor.execute(() -> AdManagerInterstitialAd.load(context, instanceId, new AdManagerAdRequest.Builder().build(),
                        new AdManagerFetchCallback(cachedAd, fetchResult)));
                break;
            }
            case REWARDED: {
                GamRewardedAd cachedAd = new GamRewardedAd(instanceId, context, activityProvider, uiExecutor,
                        metadataInterceptor(Constants.AdType.REWARDED, instanceId), this, GamInterceptor.INSTANCE, adDisplay);
                uiExecutor.execute(() -> RewardedAd.load(context, instanceId, new AdManagerAdRequest.Builder().build(),
                        new RewardedLoadCallback(cachedAd, fetchResult)));
                break;
            }
            default: {
                Activity activity = activityProvider.getForegroundActivity();
                if (activity == null) {
                    fetchResult.set(new DisplayableFetchResult(new FetchFailure(RequestFailure.INTERNAL, "No activity")));
                    break;
                }
                new AdManagerCachedBannerAd(instanceId, activity, fetchOptions.getInternalBannerOptions(), screenUtils, uiExecutor, adDisplay)
                        .load$FairBidSDK_release(new AdManagerAdRequest.Builder(), fetchResult);
                break;
            }
        }
        return fetchResult;
    }

    /**
     * Watches for the SDK's ad activity while a full-screen ad shows, and hands the data of the ad
     * it shows to the GAM interceptor for the instance.
     */
    private ActivityResumeListener metadataInterceptor(Constants.AdType adType, String instanceId) {
        return new ActivityResumeListener(Collections.singletonList(AD_ACTIVITY), activityProvider, activity -> {
            Object ad = GamInterceptor.INSTANCE.extractAdFromActivity(activity);
            Object adData = ad != null ? GamInterceptor.INSTANCE.extractAdData(ad) : null;
            GamInterceptor.INSTANCE.storeMetadataForInstance(adType, instanceId, adData != null ? adData.toString() : null);
            return Unit.INSTANCE;
        }, activity -> true);
    }

    /**
     * Reads the Ad Manager marks from the app's manifest, where the SDK reads them.
     */
    @Override
    public void onInit() {
        adManagerApp = manifestValue(AD_MANAGER_APP_KEY);
        appId = manifestValue(APPLICATION_ID_KEY);
    }

    /**
     * Starts the SDK; the adapter has started once the SDK reports its start.
     */
    @Override
    public void onStart() {
        MobileAds.initialize(context, status -> {
            initialized.set(true);
            getAdapterStarted().set(Boolean.TRUE);
        });
    }

    @Override
    public boolean isOnBoard() {
        try {
            Class.forName("com.google.android.gms.ads.admanager.AdManagerInterstitialAd");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Override
    public Object getInterceptor() {
        return GamInterceptor.INSTANCE;
    }

    @Override
    public boolean isAdTransparencyEnabledFor(Constants.AdType adType) {
        return AdTransparencyConfigHolder.adTransparencyConfig.getMetadata().forNetworkAndFormat(getNetwork(), adType);
    }

    /**
     * @return the value of the app's manifest meta-data entry, null when there is none
     */
    private String manifestValue(String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData != null ? metaData.get(key) : null;
            return value != null ? value.toString() : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
