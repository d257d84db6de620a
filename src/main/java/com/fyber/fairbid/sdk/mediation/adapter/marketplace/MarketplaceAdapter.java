package com.fyber.fairbid.sdk.mediation.adapter.marketplace;

import android.content.Context;

import com.fyber.FairBidSdk;
import com.fyber.ads.AdResponseData;
import com.fyber.ads.BaseFetchingCachedAd;
import com.fyber.ads.ExecutorPool2;
import com.fyber.ads.MarketplaceCachedBannerAd;
import com.fyber.ads.MarketplaceCachedInterstitialAd;
import com.fyber.ads.MarketplaceCachedRewardedAd;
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
import com.fyber.marketplace.sdk.bridge.MarketplaceBridge;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * The exchange (Marketplace): interstitial, rewarded and banner ads loaded from the exchange's
 * auction response. Its bridge also gives the auction requests their device and app parameters.
 * The exchange SDK starts with the app id of the SDK.
 */
public final class MarketplaceAdapter extends NetworkAdapter {

    /**
     * The exchange SDK's bridge; it loads all three formats.
     */
    public final MarketplaceBridge marketplaceBridge = new MarketplaceBridge();
    private final ExecutorService uiThreadExecutorService = new ExecutorPool2();
    private String appId;

    public MarketplaceAdapter(Context context, ActivityProvider activityProvider) {
        super(context, activityProvider);
    }

    @Override
    public Network getNetwork() {
        return Network.FYBERMARKETPLACE;
    }

    @Override
    public String getMarketingVersion() {
        return MarketplaceBridge.getVersion();
    }

    /**
     * The consent reaches the exchange with the auction request, not through its SDK.
     */
    @Override
    public void setGdprConsent(int gdprConsent) {
    }

    @Override
    public List<String> getActivities() {
        return Collections.emptyList();
    }

    @Override
    public String getMinimumSupportedVersion() {
        return "8.0.0";
    }

    @Override
    public List<String> getCredentialsInfo() {
        return Collections.singletonList("App ID: " + appId);
    }

    @Override
    public int getIconResource() {
        return R.drawable.fb_ic_network_marketplace;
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
     * Loads the ad of the exchange's auction response for the placement; a fetch without one has
     * nothing to load. The load listener completes the fetch.
     */
    @Override
    public SettableFuture<DisplayableFetchResult> performNetworkFetch(FetchOptions fetchOptions) {
        SettableFuture<DisplayableFetchResult> fetchResult = SettableFuture.create();
        AdResponseData adResponseData = fetchOptions.getAdResponseData();
        if (adResponseData == null) {
            return failedFetch(RequestFailure.CONFIGURATION_ERROR,
                    "The Marketplace loads only the ads of an exchange auction response");
        }
        String placementId = String.valueOf(fetchOptions.getPlacement().getId());
        AdDisplay adDisplay = AdDisplay.newBuilder().build();
        BaseFetchingCachedAd cachedAd;
        switch (fetchOptions.getAdType()) {
            case INTERSTITIAL:
                cachedAd = new MarketplaceCachedInterstitialAd(activityProvider, placementId, marketplaceBridge, adDisplay);
                break;
            case REWARDED:
                cachedAd = new MarketplaceCachedRewardedAd(activityProvider, placementId, marketplaceBridge, adDisplay);
                break;
            case BANNER:
                cachedAd = new MarketplaceCachedBannerAd(activityProvider, uiThreadExecutorService, placementId, marketplaceBridge, adDisplay);
                break;
            default:
                return failedFetch(RequestFailure.UNSUPPORTED_AD_TYPE,
                        "The Marketplace does not support " + fetchOptions.getAdType());
        }
        cachedAd.fetch(fetchResult, adResponseData.json, adResponseData.extras != null ? adResponseData.extras : Collections.emptyMap());
        return fetchResult;
    }

    /**
     * The exchange knows the app by the app id the SDK was started with.
     */
    @Override
    public void onInit() {
        appId = FairBidSdk.getApiKey();
    }

    /**
     * Initialises the exchange SDK; the adapter has started once the bridge takes the app id.
     */
    @Override
    public void onStart() {
        boolean started = marketplaceBridge.initialize(context, appId);
        if (!started) {
            Logger.error("MarketplaceAdapter - the exchange SDK was not initialised for the app id " + appId);
        }
        setStarted(started);
    }

    @Override
    public boolean isOnBoard() {
        return isClassPresent("com.fyber.marketplace.sdk.bridge.MarketplaceBridge");
    }
}
