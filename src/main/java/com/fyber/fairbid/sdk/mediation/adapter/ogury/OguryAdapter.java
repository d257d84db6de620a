/*
 * Connects the Ogury SDK to mediation as a NetworkAdapter. onInit reads the asset key from the
 * network settings, and onStart hands that key to Ogury.start. performNetworkFetch turns each
 * fetch request into a new cached ad whose future the caller waits on. The asset key is shared
 * state between these steps, so onInit has to run before onStart. Each fetch builds a fresh
 * wrapper and AdDisplay, posts the listener setup and the load call to one executor, and returns
 * the wrapper's future at once.
 */
package com.fyber.fairbid.sdk.mediation.adapter.ogury;

import android.content.Context;

import com.fyber.ads.ExecutorPool2;
import com.fyber.ads.OguryCachedBannerListener;
import com.fyber.ads.OguryCachedInterstitial;
import com.fyber.ads.OguryCachedInterstitialAd;
import com.fyber.ads.OguryInterstitialCachedAd;
import com.fyber.ads.OguryRewardedAd;
import com.fyber.ads.OguryRewardedAdListener;
import com.fyber.ads.SharedHolder;
import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.ads.banner.BannerSize;
import com.fyber.fairbid.ads.banner.internal.InternalBannerOptions;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.FetchOptions;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.mediation.Network;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;
import com.fyber.fairbid.sdk.R;
import com.ogury.ed.OguryBannerAdSize;
import com.ogury.ed.OguryBannerAdView;
import com.ogury.sdk.Ogury;
import com.ogury.sdk.OguryConfiguration;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * The Ogury network: interstitial, rewarded (opt-in video) and banner ads, each instance an Ogury
 * ad unit. The SDK starts with the asset key of the network's configuration.
 */
public final class OguryAdapter extends NetworkAdapter {

    /**
     * Shared by all fetches of this adapter. Every fetch queues its listener wiring and load call
     * here instead of running them on the calling thread.
     */
    private final ExecutorService uiThreadExecutorService = new ExecutorPool2();
    /**
     * Null until onInit runs. Before then getCredentialsInfo prints "Asset Key: null" and
     * areCredentialsAvailable reports false.
     */
    private String assetKey;

    public OguryAdapter(Context context, ActivityProvider activityProvider) {
        super(context, activityProvider);
    }

    @Override
    public Network getNetwork() {
        return Network.OGURY;
    }

    @Override
    public String getMarketingVersion() {
        return Ogury.getSdkVersion();
    }

    @Override
    public List<String> getActivities() {
        return Collections.emptyList();
    }

    @Override
    public String getMinimumSupportedVersion() {
        return "5.0.0";
    }

    @Override
    public List<String> getCredentialsInfo() {
        return Collections.singletonList("Asset Key: " + assetKey);
    }

    @Override
    public int getIconResource() {
        return R.drawable.fb_ic_network_ogury;
    }

    @Override
    public boolean areCredentialsAvailable() {
        // A null key (as before onInit) and an empty one both count as missing.
        return assetKey != null && assetKey.length() != 0;
    }

    @Override
    public EnumSet<Constants.AdType> getAllAdTypeCapabilities() {
        return EnumSet.of(Constants.AdType.INTERSTITIAL, Constants.AdType.REWARDED, Constants.AdType.BANNER);
    }

    /**
     * Loads an ad for the ad unit of the instance on the main thread; the ad's listener completes
     * the fetch.
     */
    @Override
    public SettableFuture<DisplayableFetchResult> performNetworkFetch(FetchOptions fetchOptions) {
        String adUnitId = fetchOptions.getNetworkInstanceId();
        AdDisplay adDisplay = AdDisplay.newBuilder().build();
        // Each type listed in getAllAdTypeCapabilities has its own branch; any other type gets a
        // failed future instead of an exception.
        switch (fetchOptions.getAdType()) {
            case INTERSTITIAL: {
                OguryCachedInterstitialAd cachedAd = new OguryCachedInterstitialAd(SharedHolder.shared, adUnitId, context, adDisplay);
                uiThreadExecutorService.execute(() -> {
                    // The listener is attached before load is called, so no callback from the load
                    // can arrive without a listener to receive it.
                    cachedAd.getAd().setListener(new OguryInterstitialCachedAd(cachedAd.fetchResultFuture, cachedAd));
                    cachedAd.getAd().load();
                });
                // This future is returned before the queued task has run, so it stays pending
                // until the listener settles it.
                return cachedAd.fetchResultFuture;
            }
            case REWARDED: {
                OguryRewardedAd cachedAd = new OguryRewardedAd(SharedHolder.shared, adUnitId, context, adDisplay);
                uiThreadExecutorService.execute(() -> {
                    cachedAd.getAd().setListener(new OguryRewardedAdListener(cachedAd.fetchFuture, cachedAd));
                    cachedAd.getAd().load();
                });
                return cachedAd.fetchFuture;
            }
            case BANNER: {
                OguryCachedInterstitial cachedAd = new OguryCachedInterstitial(SharedHolder.shared, adUnitId, context, adDisplay);
                uiThreadExecutorService.execute(() -> {
                    // The view is taken from the wrapper inside the queued task, after the fetch
                    // call has already returned.
                    OguryBannerAdView bannerView = cachedAd.bannerView.getValue();
                    bannerView.setAdUnit(adUnitId);
                    InternalBannerOptions bannerOptions = fetchOptions.getInternalBannerOptions();
                    // Only an MREC request gets 300x250. Null banner options or any other size
                    // fall back to 320x50: BannerSize.MREC gives MPU_300x250, and no options gives
                    // SMALL_BANNER_320x50.
                    bannerView.setAdSize(bannerOptions != null && bannerOptions.getBannerSize() == BannerSize.MREC
                            ? OguryBannerAdSize.MPU_300x250 : OguryBannerAdSize.SMALL_BANNER_320x50);
                    bannerView.setListener(new OguryCachedBannerListener(cachedAd.fetchResultFuture, cachedAd));
                    bannerView.loadAd();
                });
                return cachedAd.fetchResultFuture;
            }
            default: {
                // The message names the requested type, so an unsupported type reads "Ogury does
                // not support" followed by that type.
                return failedFetch(RequestFailure.UNSUPPORTED_AD_TYPE,
                        "Ogury does not support " + fetchOptions.getAdType());
            }
        }
    }

    /**
     * Reads the asset key from the network's configuration.
     */
    @Override
    public void onInit() {
        // Read once here. onStart and the credential methods all use whatever this call returned.
        assetKey = setting("asset_key");
    }

    /**
     * Starts the SDK. Ogury tells nothing of its start, so the adapter has started once it is
     * asked to.
     */
    @Override
    public void onStart() {
        Ogury.start(new OguryConfiguration.Builder(context, assetKey).build());
        setStarted(true);
    }

    @Override
    public boolean isOnBoard() {
        // Looks up the same SDK class that onStart calls into.
        return isClassPresent("com.ogury.sdk.Ogury");
    }
}
