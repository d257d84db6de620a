/*
 * Adapts the myTarget SDK for interstitial, rewarded and banner ads keyed by numeric slot ids. No
 * settings are read and no credentials are needed, so onInit does nothing and onStart marks the
 * adapter started at once. performNetworkFetch parses the slot id on the calling thread. Then, on
 * the shared executor, it builds the cached ad for the requested format, attaches a listener bound
 * to that ad and the fetch future, and starts the load.
 */
package com.fyber.fairbid.sdk.mediation.adapter.mytarget;

import android.content.Context;

import com.fyber.ads.DeviceScreen;
import com.fyber.ads.ExecutorPoolProvider;
import com.fyber.ads.MyTargetBannerAdListener;
import com.fyber.ads.MyTargetCachedBannerAd;
import com.fyber.ads.MyTargetCachedInterstitialAd;
import com.fyber.ads.MyTargetCachedRewardedAd;
import com.fyber.ads.MyTargetInterstitialListener;
import com.fyber.ads.MyTargetRewardedListener;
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
import com.my.target.ads.MyTargetView;
import com.my.target.common.MyTargetVersion;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

/**
 * The myTarget network: interstitial, rewarded and banner ads, each instance a myTarget slot id.
 * The SDK needs no credentials and no start of its own.
 */
public final class MyTargetAdapter extends NetworkAdapter {

    public MyTargetAdapter(Context context, ActivityProvider activityProvider) {
        super(context, activityProvider);
    }

    @Override
    public Network getNetwork() {
        return Network.MYTARGET;
    }

    @Override
    public String getMarketingVersion() {
        return MyTargetVersion.VERSION;
    }

    @Override
    public List<String> getActivities() {
        return Collections.singletonList("com.my.target.common.MyTargetActivity");
    }

    @Override
    public String getMinimumSupportedVersion() {
        return "1.0.0";
    }

    @Override
    public List<String> getCredentialsInfo() {
        // Empty because the adapter reads no credentials.
        return Collections.emptyList();
    }

    @Override
    public int getIconResource() {
        return R.drawable.fb_ic_network_mytarget;
    }

    @Override
    public boolean areCredentialsAvailable() {
        // Always true, which matches the empty credentials list.
        return true;
    }

    @Override
    public EnumSet<Constants.AdType> getAllAdTypeCapabilities() {
        return EnumSet.of(Constants.AdType.INTERSTITIAL, Constants.AdType.REWARDED, Constants.AdType.BANNER);
    }

    /**
     * Loads an ad for the slot of the instance on the main thread; the listener completes the
     * fetch. Slot ids are numbers.
     */
    @Override
    public SettableFuture<DisplayableFetchResult> performNetworkFetch(FetchOptions fetchOptions) {
        SettableFuture<DisplayableFetchResult> fetchResult = SettableFuture.create();
        int slotId;
        try {
            // Slot ids must fit an int: "12345" parses, while "3000000000", a non-number or a null
            // id throws NumberFormatException and fails the fetch as CONFIGURATION_ERROR before
            // any task is queued.
            slotId = Integer.parseInt(fetchOptions.getNetworkInstanceId());
        } catch (NumberFormatException e) {
            return failedFetch(RequestFailure.CONFIGURATION_ERROR,
                    "The slot id " + fetchOptions.getNetworkInstanceId() + " is not a number");
        }
        AdDisplay adDisplay = AdDisplay.newBuilder().build();
        // Read once here, so the task uses the ad type of this fetch.
        Constants.AdType adType = fetchOptions.getAdType();
        ExecutorPoolProvider.getExecutor().execute(() -> {
            // Each branch sets the listener before calling load, so the SDK's first result already
            // finds it.
            if (adType == Constants.AdType.INTERSTITIAL) {
                MyTargetCachedInterstitialAd cachedAd = new MyTargetCachedInterstitialAd(slotId, context, adDisplay);
                cachedAd.getInterstitial().setListener(new MyTargetInterstitialListener(cachedAd, fetchResult));
                cachedAd.getInterstitial().load();
            } else if (adType == Constants.AdType.REWARDED) {
                MyTargetCachedRewardedAd cachedAd = new MyTargetCachedRewardedAd(slotId, context, adDisplay);
                cachedAd.getRewardedAd().setListener(new MyTargetRewardedListener(cachedAd, fetchResult));
                cachedAd.getRewardedAd().load();
            } else {
                MyTargetCachedBannerAd cachedAd = new MyTargetCachedBannerAd(slotId, context, new DeviceScreen(context), adDisplay);
                // The listener and the load go to the view that the cached ad holds, so the view
                // that is loaded is the one the ad keeps.
                MyTargetView view = (MyTargetView) cachedAd.view.getValue();
                view.setListener(new MyTargetBannerAdListener(cachedAd, fetchResult));
                view.load();
            }
        });
        return fetchResult;
    }

    @Override
    public void onInit() {
    }

    /**
     * myTarget starts by itself with its first ad, so the adapter has started at once.
     */
    @Override
    public void onStart() {
        setStarted(true);
    }

    @Override
    public boolean isOnBoard() {
        // The network counts as on board when myTarget's interstitial class is found.
        return isClassPresent("com.my.target.ads.InterstitialAd");
    }
}
