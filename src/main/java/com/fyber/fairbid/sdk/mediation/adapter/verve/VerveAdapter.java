/*
 * Connects the HyBid SDK to mediation. onInit reads the app token, and onStart initializes HyBid
 * with it and the application context. performNetworkFetch picks a path by ad type. Banners get
 * the whole FetchOptions, programmatic requests included, and return their own future.
 * Interstitial and rewarded fetches refuse programmatic loads; otherwise they queue the wrapper's
 * hyBidAd.load on the shared executor and return its readyFuture. The API wrapper and executor
 * fields are created once and shared by all fetches.
 */
package com.fyber.fairbid.sdk.mediation.adapter.verve;

import android.app.Application;
import android.content.Context;

import com.fyber.ads.ExecutorPool2;
import com.fyber.ads.HyBidCachedBannerAd;
import com.fyber.ads.VerveAdDisplay;
import com.fyber.ads.VerveCachedAd;
import com.fyber.ads.VerveSDKAPIWrapper;
import com.fyber.fairbid.ads.RequestFailure;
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

import net.pubnative.lite.sdk.HyBid;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * The Verve (HyBid) network: interstitial, rewarded and banner ads, each instance a HyBid zone;
 * banners also render the markup of a programmatic bid. The SDK starts with the app token of the
 * network's configuration.
 */
public final class VerveAdapter extends NetworkAdapter {

    /**
     * A single instance passed to every ad wrapper this adapter creates.
     */
    private final VerveSDKAPIWrapper verveSDKAPIWrapper = new VerveSDKAPIWrapper();
    private final ExecutorService uiThreadExecutorService = new ExecutorPool2();
    /**
     * Read in onInit. onStart uses it, and so does every banner wrapper, which receives it at
     * construction.
     */
    private String appToken;

    public VerveAdapter(Context context, ActivityProvider activityProvider) {
        super(context, activityProvider);
    }

    @Override
    public Network getNetwork() {
        return Network.VERVE;
    }

    @Override
    public String getMarketingVersion() {
        return HyBid.getSDKVersionInfo();
    }

    @Override
    public List<String> getActivities() {
        return Arrays.asList("net.pubnative.lite.sdk.interstitial.activity.MraidInterstitialActivity",
                "net.pubnative.lite.sdk.rewarded.activity.MraidRewardedActivity");
    }

    @Override
    public String getMinimumSupportedVersion() {
        return "2.0.0";
    }

    @Override
    public List<String> getCredentialsInfo() {
        return Collections.singletonList("App Token: " + appToken);
    }

    @Override
    public int getIconResource() {
        return R.drawable.fb_ic_network_verve;
    }

    @Override
    public boolean areCredentialsAvailable() {
        return appToken != null && appToken.length() != 0;
    }

    @Override
    public EnumSet<Constants.AdType> getAllAdTypeCapabilities() {
        return EnumSet.of(Constants.AdType.INTERSTITIAL, Constants.AdType.REWARDED, Constants.AdType.BANNER);
    }

    /**
     * Loads an ad for the zone of the instance on the main thread; the ad's listener completes the
     * fetch. Only banners load programmatic ads.
     */
    @Override
    public SettableFuture<DisplayableFetchResult> performNetworkFetch(FetchOptions fetchOptions) {
        String zoneId = fetchOptions.getNetworkInstanceId();
        Constants.AdType adType = fetchOptions.getAdType();
        // Banners are handled first, so the programmatic refusal below never applies to them.
        if (adType == Constants.AdType.BANNER) {
            HyBidCachedBannerAd cachedAd = new HyBidCachedBannerAd(verveSDKAPIWrapper, context, zoneId, appToken, uiThreadExecutorService);
            return cachedAd.fetch(fetchOptions);
        }
        // Fails for any programmatic load and for any type other than interstitial or rewarded. A
        // programmatic REWARDED fetch gives "Verve does not support programmatic REWARDED"; a
        // non-programmatic other type gives the message without "programmatic ".
        if (fetchOptions.isPmnLoad() || (adType != Constants.AdType.INTERSTITIAL && adType != Constants.AdType.REWARDED)) {
            return failedFetch(RequestFailure.UNSUPPORTED_AD_TYPE,
                    "Verve does not support " + (fetchOptions.isPmnLoad() ? "programmatic " : "") + adType);
        }
        if (adType == Constants.AdType.INTERSTITIAL) {
            VerveCachedAd cachedAd = new VerveCachedAd(verveSDKAPIWrapper, context, zoneId);
            // The wrapper is built on the caller's thread; only the load call is queued on the
            // executor.
            uiThreadExecutorService.execute(cachedAd.hyBidAd::load);
            return cachedAd.readyFuture;
        }
        // After the checks above, only a non-programmatic REWARDED fetch reaches this point.
        VerveAdDisplay cachedAd = new VerveAdDisplay(verveSDKAPIWrapper, context, zoneId, AdDisplay.newBuilder().build());
        uiThreadExecutorService.execute(cachedAd.hyBidAd::load);
        return cachedAd.readyFuture;
    }

    /**
     * Reads the app token from the network's configuration.
     */
    @Override
    public void onInit() {
        appToken = setting("app_token");
    }

    /**
     * Starts the SDK; the adapter has started once HyBid reports its start.
     */
    @Override
    public void onStart() {
        // HyBid takes an Application, hence the cast of the application context. The callback's
        // success flag becomes the started state directly.
        HyBid.initialize(appToken, (Application) context.getApplicationContext(), success -> {
            if (!success) {
                // The failure log includes the app token that was used.
                Logger.error("VerveAdapter - HyBid did not start with the app token " + appToken);
            }
            setStarted(success);
        });
    }

    @Override
    public boolean isOnBoard() {
        return isClassPresent("net.pubnative.lite.sdk.HyBid");
    }
}
