/*
 * Adapts the Mintegral SDK for interstitial, rewarded and banner ads. onInit reads the app id and
 * app key, and onStart passes them to the SDK's init, turning its success or failure callback into
 * the adapter's started state. performNetworkFetch builds a cached ad for each fetch on the
 * calling thread, then queues the load on a UI executor, where it picks a unit load or a bid load
 * from the fetch options. For banners, loadBanner assembles the view before loading. The mute flag
 * set by muteAdsOnStart is copied into each interstitial and rewarded ad when it is built, and
 * every banner gets the one shared DeviceScreen.
 */
package com.fyber.fairbid.sdk.mediation.adapter.mintegral;

import android.content.Context;
import android.widget.FrameLayout;

import com.fyber.ads.CachedRewardedAd;
import com.fyber.ads.DeviceScreen;
import com.fyber.ads.ExecutorPool2;
import com.fyber.ads.MintegralBannerListener;
import com.fyber.ads.MintegralCachedAd;
import com.fyber.ads.MintegralCachedBannerAd;
import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.adtransparency.interceptors.mintegral.MintegralInterceptor;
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
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBConfiguration;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * The Mintegral network: interstitial, rewarded and banner ads, each instance a Mintegral unit,
 * loaded for the unit or from the token of a programmatic bid. The SDK starts with the app id and
 * app key of the network's configuration.
 */
public final class MintegralAdapter extends NetworkAdapter {

    /**
     * Mintegral's mute flags for playVideoMute.
     */
    private static final int MUTED = 1;
    private static final int NOT_MUTED = 2;

    /**
     * Runs every load queued by performNetworkFetch; the cached ads themselves are built before
     * their task is queued.
     */
    private final ExecutorService uiThreadExecutorService = new ExecutorPool2();
    /**
     * Built once in the constructor and shared by every banner ad rather than made anew for each
     * fetch.
     */
    private final DeviceScreen screenUtils;
    /**
     * Volatile, so a fetch on any thread sees the latest value from muteAdsOnStart; it starts as
     * NOT_MUTED, so ads play with sound until they are muted.
     */
    private volatile int muteState = NOT_MUTED;
    private String appId;
    private String appKey;

    public MintegralAdapter(Context context, ActivityProvider activityProvider) {
        super(context, activityProvider);
        screenUtils = new DeviceScreen(context);
    }

    @Override
    public Network getNetwork() {
        return Network.MINTEGRAL;
    }

    @Override
    public String getMarketingVersion() {
        return MBConfiguration.SDK_VERSION;
    }

    @Override
    public List<String> getActivities() {
        return Arrays.asList("com.mbridge.msdk.activity.MBCommonActivity", "com.mbridge.msdk.reward.player.MBRewardVideoActivity");
    }

    @Override
    public String getMinimumSupportedVersion() {
        return "16.0.0";
    }

    @Override
    public List<String> getCredentialsInfo() {
        return Arrays.asList("App ID: " + appId, "App Key: " + appKey);
    }

    @Override
    public int getIconResource() {
        return R.drawable.fb_ic_network_mintegral;
    }

    /**
     * The ads fetched from now on play muted or with sound.
     */
    @Override
    public void muteAdsOnStart(boolean mute) {
        // Only the value read when an ad is built counts. An ad that already exists keeps its
        // flag: after a fetch with the value 2, calling muteAdsOnStart(true) leaves that ad at 2
        // and only later ads get 1.
        muteState = mute ? MUTED : NOT_MUTED;
    }

    @Override
    public boolean areCredentialsAvailable() {
        // Both credentials must be non-null and non-empty; an app id with an empty key is not
        // enough.
        return appId != null && appId.length() != 0 && appKey != null && appKey.length() != 0;
    }

    @Override
    public EnumSet<Constants.AdType> getAllAdTypeCapabilities() {
        return EnumSet.of(Constants.AdType.INTERSTITIAL, Constants.AdType.REWARDED, Constants.AdType.BANNER);
    }

    /**
     * Loads an ad for the unit of the instance, or for the token of a programmatic ad, on the main
     * thread; the ad's listener completes the fetch.
     */
    @Override
    public SettableFuture<DisplayableFetchResult> performNetworkFetch(FetchOptions fetchOptions) {
        SettableFuture<DisplayableFetchResult> fetchResult = SettableFuture.create();
        String unitId = fetchOptions.getNetworkInstanceId();
        AdDisplay adDisplay = AdDisplay.newBuilder().build();
        switch (fetchOptions.getAdType()) {
            case INTERSTITIAL: {
                // The unit id goes to the ad as the raw instance string, without parsing.
                MintegralCachedAd cachedAd = new MintegralCachedAd(context, unitId, muteState, MintegralInterceptor.INSTANCE, adDisplay);
                uiThreadExecutorService.execute(() -> {
                    // The choice between a bid load and a unit load is made inside the task, on
                    // the executor's thread.
                    if (fetchOptions.isPmnLoad()) {
                        cachedAd.loadPmn(fetchOptions.getPmnAd(), fetchResult);
                    } else {
                        cachedAd.load(fetchResult);
                    }
                });
                return fetchResult;
            }
            case REWARDED: {
                // Same split as the interstitial, with the rewarded cached ad.
                CachedRewardedAd cachedAd = new CachedRewardedAd(context, unitId, muteState, MintegralInterceptor.INSTANCE, adDisplay);
                uiThreadExecutorService.execute(() -> {
                    if (fetchOptions.isPmnLoad()) {
                        cachedAd.loadPmn(fetchOptions.getPmnAd(), fetchResult);
                    } else {
                        cachedAd.load(fetchResult);
                    }
                });
                return fetchResult;
            }
            case BANNER: {
                MintegralCachedBannerAd cachedAd = new MintegralCachedBannerAd(unitId, context, activityProvider, screenUtils,
                        MintegralInterceptor.INSTANCE, adDisplay);
                // The banner view is created inside the task, so nothing of the view is built on
                // the calling thread.
                uiThreadExecutorService.execute(() -> loadBanner(cachedAd, fetchOptions, fetchResult));
                return fetchResult;
            }
            // Any other ad type fails at once, without any call into the SDK.
            default:
                return failedFetch(RequestFailure.UNSUPPORTED_AD_TYPE,
                        "Mintegral does not support " + fetchOptions.getAdType());
        }
    }

    /**
     * Builds the banner view in its frame and loads it; the banner's listener completes the fetch.
     */
    private void loadBanner(MintegralCachedBannerAd cachedAd, FetchOptions fetchOptions, SettableFuture<DisplayableFetchResult> fetchResult) {
        // A new banner view for each fetch, created with the adapter's context.
        MBBannerView bannerView = new MBBannerView(context);
        // The second argument is passed as null; the size and the unit come from the cached ad.
        bannerView.init(cachedAd.bannerSize, null, cachedAd.unitId);
        // The listener is attached before any load starts, so the load's result reaches the fetch
        // future.
        bannerView.setBannerAdListener(new MintegralBannerListener(cachedAd, fetchResult));
        cachedAd.bannerContainer = new FrameLayout(context);
        cachedAd.bannerContainer.addView(bannerView);
        // The container and the view are stored on the cached ad before the load, so they are in
        // place whenever the listener completes the fetch.
        cachedAd.bannerView = bannerView;
        if (fetchOptions.isPmnLoad()) {
            // A programmatic fetch loads from the bid's markup; otherwise the view requests an ad
            // for its unit.
            bannerView.loadFromBid(fetchOptions.getPmnAd().getMarkup());
        } else {
            bannerView.load();
        }
    }

    /**
     * Reads the credentials from the network's configuration.
     */
    @Override
    public void onInit() {
        appId = setting("app_id");
        appKey = setting("app_key");
    }

    /**
     * Starts the SDK; the adapter has started once the SDK reports its start.
     */
    @Override
    public void onStart() {
        MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
        // The configuration map is built from both credentials, and the started state is set only
        // in the callbacks below, not when init returns.
        sdk.init(sdk.getMBConfigurationMap(appId, appKey), context, new SDKInitStatusListener() {
            @Override
            public void onInitSuccess() {
                setStarted(true);
            }

            @Override
            public void onInitFail(String message) {
                Logger.error("MintegralAdapter - the SDK did not start: " + message);
                setStarted(false);
            }
        });
    }

    @Override
    public boolean isOnBoard() {
        return isClassPresent("com.mbridge.msdk.out.MBridgeSDKFactory");
    }

    @Override
    public Object getInterceptor() {
        // The same interceptor instance is passed to every cached ad that performNetworkFetch
        // builds.
        return MintegralInterceptor.INSTANCE;
    }
}
