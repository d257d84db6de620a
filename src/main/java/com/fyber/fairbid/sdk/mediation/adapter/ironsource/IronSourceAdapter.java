package com.fyber.fairbid.sdk.mediation.adapter.ironsource;

import android.app.Activity;
import android.content.Context;

import com.fyber.ads.DeviceScreen;
import com.fyber.ads.ExecutorPoolProvider;
import com.fyber.ads.IronSourceBannerListener;
import com.fyber.ads.IronSourceCachedBannerAd;
import com.fyber.ads.IronSourceCachedInterstitialAd;
import com.fyber.ads.IronSourceCachedRewardedAd;
import com.fyber.ads.IronSourceInterstitialListener;
import com.fyber.ads.IronSourceRewardedVideoListener;
import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.adtransparency.interceptors.ironsource.IronSourceInterceptor;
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
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.utils.IronSourceUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import kotlin.Pair;

/**
 * The ironSource network: demand-only interstitial, rewarded and banner ads, each instance an
 * ironSource instance id. The SDK starts with the app key of the network's configuration. One
 * listener per full-screen ad type routes the SDK's callbacks to the ads by instance id; loads
 * and their routing run on the main thread, where the callbacks arrive.
 */
public final class IronSourceAdapter extends NetworkAdapter {

    private final IronSourceInterstitialListener interstitialListener = new IronSourceInterstitialListener();
    private final IronSourceRewardedVideoListener rewardedVideoListener = new IronSourceRewardedVideoListener();
    private String appKey;

    public IronSourceAdapter(Context context, ActivityProvider activityProvider) {
        super(context, activityProvider);
    }

    @Override
    public Network getNetwork() {
        return Network.IRONSOURCE;
    }

    @Override
    public String getMarketingVersion() {
        return IronSourceUtils.getSDKVersion();
    }

    @Override
    public List<String> getActivities() {
        return Arrays.asList("com.ironsource.sdk.controller.ControllerActivity", "com.ironsource.sdk.controller.InterstitialActivity",
                "com.ironsource.sdk.controller.OpenUrlActivity");
    }

    @Override
    public String getMinimumSupportedVersion() {
        return "1.0.0";
    }

    @Override
    public List<String> getCredentialsInfo() {
        return Collections.singletonList("App Key: " + appKey);
    }

    @Override
    public int getIconResource() {
        return R.drawable.fb_ic_network_ironsource;
    }

    @Override
    public boolean areCredentialsAvailable() {
        return appKey != null && appKey.length() != 0;
    }

    @Override
    public EnumSet<Constants.AdType> getAllAdTypeCapabilities() {
        return EnumSet.of(Constants.AdType.INTERSTITIAL, Constants.AdType.REWARDED, Constants.AdType.BANNER);
    }

    /**
     * Loads the instance's ad on the main thread: a full-screen ad waits in its listener's pending
     * map for the SDK's answer, a banner is built in the foreground activity with its own
     * listener.
     */
    @Override
    public SettableFuture<DisplayableFetchResult> performNetworkFetch(FetchOptions fetchOptions) {
        String instance = fetchOptions.getNetworkInstanceId();
        AdDisplay adDisplay = AdDisplay.newBuilder().build();
        SettableFuture<DisplayableFetchResult> fetchResult = SettableFuture.create();
        Constants.AdType adType = fetchOptions.getAdType();
        ExecutorPoolProvider.getExecutor().execute(() -> {
            Activity activity = activityProvider.getForegroundActivity();
            if (adType == Constants.AdType.INTERSTITIAL) {
                IronSourceCachedInterstitialAd cachedAd = new IronSourceCachedInterstitialAd(instance, activityProvider,
                        interstitialListener, IronSourceInterceptor.INSTANCE, adDisplay);
                interstitialListener.pendingLoads.put(instance, new Pair<>(fetchResult, cachedAd));
                IronSource.loadISDemandOnlyInterstitial(activity, instance);
            } else if (adType == Constants.AdType.REWARDED) {
                IronSourceCachedRewardedAd cachedAd = new IronSourceCachedRewardedAd(instance, activityProvider,
                        rewardedVideoListener, IronSourceInterceptor.INSTANCE, adDisplay);
                rewardedVideoListener.pendingFetches.put(instance, new Pair<>(fetchResult, cachedAd));
                IronSource.loadISDemandOnlyRewardedVideo(activity, instance);
            } else if (activity == null) {
                fetchResult.set(new DisplayableFetchResult(new FetchFailure(RequestFailure.INTERNAL,
                        "There is no activity to build the banner in")));
            } else {
                IronSourceCachedBannerAd cachedAd = new IronSourceCachedBannerAd(instance, activityProvider, new DeviceScreen(context), adDisplay);
                cachedAd.bannerLayout.setBannerDemandOnlyListener(new IronSourceBannerListener(cachedAd, fetchResult));
                IronSource.loadISDemandOnlyBanner(activity, cachedAd.bannerLayout, instance);
            }
        });
        return fetchResult;
    }

    /**
     * Reads the app key from the network's configuration.
     */
    @Override
    public void onInit() {
        appKey = setting("app_key");
    }

    /**
     * Registers the listeners and starts the SDK for the three ad units; the demand-only start
     * reports nothing, so the adapter has started with it.
     */
    @Override
    public void onStart() {
        IronSource.setISDemandOnlyInterstitialListener(interstitialListener);
        IronSource.setISDemandOnlyRewardedVideoListener(rewardedVideoListener);
        IronSource.initISDemandOnly(context, appKey, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO,
                IronSource.AD_UNIT.BANNER);
        setStarted(true);
    }

    @Override
    public boolean isOnBoard() {
        return isClassPresent("com.ironsource.mediationsdk.IronSource");
    }

    @Override
    public Object getInterceptor() {
        return IronSourceInterceptor.INSTANCE;
    }
}
