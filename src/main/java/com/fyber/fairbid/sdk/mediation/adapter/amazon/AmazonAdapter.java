package com.fyber.fairbid.sdk.mediation.adapter.amazon;

import android.content.Context;

import com.amazon.device.ads.AdRegistration;
import com.fyber.ads.ApsAdRequestFetcher;
import com.fyber.ads.ApsBiddingRequest;
import com.fyber.ads.ApsCachedBannerAd;
import com.fyber.ads.ApsRewardedSlotLoadAction;
import com.fyber.ads.ApsSlotInvoker;
import com.fyber.ads.BaseApsAd;
import com.fyber.ads.DeviceScreen;
import com.fyber.ads.ExecutorPool2;
import com.fyber.ads.Placeholder;
import com.fyber.ads.PricePointResolver;
import com.fyber.fairbid.adapters.APSAdapter;
import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.FetchOptions;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.Network;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;
import com.fyber.fairbid.sdk.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

/**
 * Amazon Publisher Services: interstitial, rewarded and banner ads from the bids the app receives
 * for its APS slots, each instance a slot. A fetch loads the slot's latest bid, priced by the
 * price points of the network's configuration, and asks the app for the slot's next bid.
 */
public final class AmazonAdapter extends NetworkAdapter {

    /**
     * The price of each encoded price point; null until the configuration is read.
     */
    public Map<String, Double> pricePoints;
    private final ExecutorService uiThreadExecutorService = new ExecutorPool2();
    private final Placeholder apsApiWrapper = new Placeholder();
    private final DeviceScreen screenUtils;
    private String appKey;

    public AmazonAdapter(Context context, ActivityProvider activityProvider) {
        super(context, activityProvider);
        screenUtils = new DeviceScreen(context);
    }

    @Override
    public Network getNetwork() {
        return Network.AMAZON;
    }

    @Override
    public String getMarketingVersion() {
        return AdRegistration.getVersion();
    }

    @Override
    public List<String> getActivities() {
        return Arrays.asList("com.amazon.device.ads.DTBActivity", "com.amazon.device.ads.DTBInterstitialActivity");
    }

    @Override
    public String getMinimumSupportedVersion() {
        return "9.0.0";
    }

    @Override
    public List<String> getCredentialsInfo() {
        return Collections.singletonList("App Key: " + appKey);
    }

    @Override
    public int getIconResource() {
        return R.drawable.fb_ic_network_amazon;
    }

    @Override
    public boolean areCredentialsAvailable() {
        return appKey != null && appKey.length() != 0 && pricePoints != null;
    }

    @Override
    public EnumSet<Constants.AdType> getAllAdTypeCapabilities() {
        return EnumSet.of(Constants.AdType.INTERSTITIAL, Constants.AdType.REWARDED, Constants.AdType.BANNER);
    }

    /**
     * Loads the ad of the slot's latest bid; the ad's listener completes the fetch. The bid is
     * used up, so the app is asked for the slot's next one. Without a bid there is no fill.
     */
    @Override
    public SettableFuture<DisplayableFetchResult> performNetworkFetch(FetchOptions fetchOptions) {
        SettableFuture<DisplayableFetchResult> fetchResult = SettableFuture.create();
        String slot = fetchOptions.getNetworkInstanceId();
        Constants.AdType adType = fetchOptions.getAdType();
        String[] bid = APSAdapter.takeBid(slot);
        requestNextBid(adType, slot);
        if (bid == null) {
            return failedFetch(RequestFailure.NO_FILL, "There is no APS bid for the slot " + slot);
        }
        PricePointResolver decodePricePoint = new PricePointResolver(this);
        BaseApsAd apsAd;
        switch (adType) {
            case INTERSTITIAL:
                apsAd = new ApsAdRequestFetcher(fetchResult, uiThreadExecutorService, context, activityProvider, apsApiWrapper, decodePricePoint);
                break;
            case REWARDED:
                apsAd = new ApsBiddingRequest(fetchResult, uiThreadExecutorService, context, activityProvider, apsApiWrapper, decodePricePoint);
                break;
            case BANNER:
                boolean tablet = fetchOptions.isTablet();
                apsAd = new ApsCachedBannerAd(tablet ? 728 : 320, tablet ? 90 : 50, screenUtils, fetchOptions, fetchResult,
                        uiThreadExecutorService, context, activityProvider, apsApiWrapper, decodePricePoint);
                break;
            default:
                return failedFetch(RequestFailure.UNSUPPORTED_AD_TYPE,
                        "Amazon does not support " + adType);
        }
        apsAd.load(bid[0], bid[1]);
        return fetchResult;
    }

    /**
     * Asks the app's slot loader for a new bid for the slot; the loader has no banner slots.
     */
    private static void requestNextBid(Constants.AdType adType, String slot) {
        if (adType == Constants.AdType.INTERSTITIAL) {
            new ApsSlotInvoker(slot).invoke();
        } else if (adType == Constants.AdType.REWARDED) {
            new ApsRewardedSlotLoadAction(slot).invoke();
        }
    }

    /**
     * Reads the app key and the price points from the network's configuration.
     */
    @Override
    public void onInit() {
        appKey = setting("app_key");
        Object pricePointsSetting = settingValue("price_points");
        if (pricePointsSetting instanceof JSONObject) {
            JSONObject json = (JSONObject) pricePointsSetting;
            Map<String, Double> prices = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String encodedPricePoint = keys.next();
                prices.put(encodedPricePoint, json.optDouble(encodedPricePoint, -1.0));
            }
            pricePoints = prices;
        }
    }

    /**
     * Registers the app with APS; the adapter has started once APS takes the app key.
     */
    @Override
    public void onStart() {
        boolean registered = AdRegistration.getInstance(appKey, context) != null;
        if (!registered) {
            Logger.error("AmazonAdapter - APS did not register the app key " + appKey);
        }
        setStarted(registered);
    }

    @Override
    public boolean isOnBoard() {
        return isClassPresent("com.amazon.device.ads.AdRegistration");
    }
}
