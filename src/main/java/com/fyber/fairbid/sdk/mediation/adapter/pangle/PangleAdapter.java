/*
 * Connects the Pangle (PAG) SDK to mediation. onInit reads the app id, and onStart passes it to
 * PAGSdk.init, setting the started flag from the init callback. performNetworkFetch builds a
 * wrapper for the slot and passes a load listener bound to that wrapper to the static PAG loadAd
 * call. It then returns the wrapper's future, which stays pending until the listener settles it.
 * All wrappers share one executor and the PangleInterceptor singleton, which getInterceptor also
 * exposes.
 */
package com.fyber.fairbid.sdk.mediation.adapter.pangle;

import android.content.Context;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;
import com.fyber.ads.ExecutorPoolProvider;
import com.fyber.ads.PangleBannerAdapter;
import com.fyber.ads.PangleBannerLoadListener;
import com.fyber.ads.PangleInterstitialAdapter;
import com.fyber.ads.PangleInterstitialLoadListener;
import com.fyber.ads.PangleRewardedAdapter;
import com.fyber.ads.PangleRewardedLoadListener;
import com.fyber.ads.SharedInstance2;
import com.fyber.fairbid.adtransparency.interceptors.pangle.PangleInterceptor;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.FetchOptions;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.Network;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;
import com.fyber.fairbid.sdk.R;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * The Pangle network: interstitial, rewarded and banner ads, each instance a Pangle slot. The SDK
 * starts with the app id of the network's configuration.
 */
public final class PangleAdapter extends NetworkAdapter {

    /**
     * Obtained once and handed to every ad wrapper. The loadAd calls themselves run on the
     * caller's thread, not on this executor.
     */
    private final ExecutorService uiExecutor = ExecutorPoolProvider.getExecutor();
    /**
     * Null until onInit. PAGConfig receives it in onStart, and areCredentialsAvailable rejects a
     * null or empty value.
     */
    private String appId;

    public PangleAdapter(Context context, ActivityProvider activityProvider) {
        super(context, activityProvider);
    }

    @Override
    public Network getNetwork() {
        return Network.PANGLE;
    }

    @Override
    public String getMarketingVersion() {
        return PAGSdk.getSDKVersion();
    }

    @Override
    public List<String> getActivities() {
        return Collections.singletonList("com.bytedance.sdk.openadsdk.activity.TTFullScreenVideoActivity");
    }

    @Override
    public String getMinimumSupportedVersion() {
        return "4.9.0.0";
    }

    @Override
    public List<String> getCredentialsInfo() {
        return Collections.singletonList("App ID: " + appId);
    }

    @Override
    public int getIconResource() {
        return R.drawable.fb_ic_network_pangle;
    }

    @Override
    public boolean areCredentialsAvailable() {
        return appId != null && appId.length() != 0;
    }

    @Override
    public EnumSet<Constants.AdType> getAllAdTypeCapabilities() {
        return EnumSet.of(Constants.AdType.INTERSTITIAL, Constants.AdType.REWARDED, Constants.AdType.BANNER);
    }

    /**
     * Loads an ad for the slot of the instance; the load listener completes the fetch.
     */
    @Override
    public SettableFuture<DisplayableFetchResult> performNetworkFetch(FetchOptions fetchOptions) {
        String slotId = fetchOptions.getNetworkInstanceId();
        // Only INTERSTITIAL and REWARDED have their own cases; every other type goes down the
        // banner branch, so this switch never reports an unsupported type.
        switch (fetchOptions.getAdType()) {
            case INTERSTITIAL: {
                // Only the interstitial wrapper also receives SharedInstance2.INSTANCE.
                PangleInterstitialAdapter cachedAd = new PangleInterstitialAdapter(slotId, context, activityProvider, uiExecutor,
                        PangleInterceptor.INSTANCE, SharedInstance2.INSTANCE);
                PAGInterstitialAd.loadAd(slotId, new PAGInterstitialRequest(), new PangleInterstitialLoadListener(cachedAd));
                // Returned before the SDK answers; the listener built around cachedAd settles it
                // later.
                return cachedAd.loadFuture;
            }
            case REWARDED: {
                PangleRewardedAdapter cachedAd = new PangleRewardedAdapter(slotId, context, activityProvider, uiExecutor,
                        PangleInterceptor.INSTANCE);
                PAGRewardedAd.loadAd(slotId, new PAGRewardedRequest(), new PangleRewardedLoadListener(cachedAd));
                // Each wrapper class exposes its future under its own field name (loadFuture,
                // fetchResultFuture, fetchResult). If a wrapper changes, its matching return line
                // must change with it.
                return cachedAd.fetchResultFuture;
            }
            default: {
                PangleBannerAdapter cachedAd = new PangleBannerAdapter(slotId, context, activityProvider, uiExecutor,
                        PangleInterceptor.INSTANCE);
                // The size depends on the device type alone: a tablet gets 728x90 and anything
                // else 320x50. Banner options such as MREC are not consulted here.
                PAGBannerSize size = fetchOptions.isTablet() ? PAGBannerSize.BANNER_W_728_H_90 : PAGBannerSize.BANNER_W_320_H_50;
                PAGBannerAd.loadAd(slotId, new PAGBannerRequest(size), new PangleBannerLoadListener(cachedAd));
                return cachedAd.fetchResult;
            }
        }
    }

    /**
     * Reads the app id from the network's configuration.
     */
    @Override
    public void onInit() {
        appId = setting("app_id");
    }

    /**
     * Starts the SDK; the adapter has started once the SDK reports its start.
     */
    @Override
    public void onStart() {
        // The callback can arrive after onStart returns, and the started state is set only inside
        // it.
        PAGSdk.init(context, new PAGConfig.Builder().appId(appId).build(), new PAGSdk.PAGInitCallback() {
            @Override
            public void success() {
                setStarted(true);
            }

            @Override
            public void fail(int code, String message) {
                // The SDK's code and message are logged before the adapter marks itself as not
                // started.
                Logger.error("PangleAdapter - the SDK did not start: " + code + " - " + message);
                setStarted(false);
            }
        });
    }

    @Override
    public boolean isOnBoard() {
        return isClassPresent("com.bytedance.sdk.openadsdk.api.init.PAGSdk");
    }

    @Override
    public Object getInterceptor() {
        // The same singleton that every wrapper received in performNetworkFetch.
        return PangleInterceptor.INSTANCE;
    }
}
