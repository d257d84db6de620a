package com.fyber.fairbid.sdk.mediation.adapter.adcolony;

import android.app.Application;
import android.content.Context;

import com.adcolony.sdk.AdColony;
import com.fyber.ads.AdColonyCachedBannerAd;
import com.fyber.ads.DeviceScreen;
import com.fyber.ads.ExecutorPool2;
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

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * The AdColony network: banners, each instance an AdColony zone, loaded for the zone or from the
 * markup of a programmatic bid. The SDK starts with the app id of the network's configuration.
 */
public final class AdColonyAdapter extends NetworkAdapter {

    private final ExecutorService uiThreadExecutorService = new ExecutorPool2();
    private final DeviceScreen screenUtils;
    private String appId;

    public AdColonyAdapter(Context context, ActivityProvider activityProvider) {
        super(context, activityProvider);
        screenUtils = new DeviceScreen(context);
    }

    @Override
    public Network getNetwork() {
        return Network.ADCOLONY;
    }

    @Override
    public String getMarketingVersion() {
        return AdColony.getSDKVersion();
    }

    @Override
    public List<String> getActivities() {
        return Collections.singletonList("com.adcolony.sdk.AdColonyAdViewActivity");
    }

    @Override
    public String getMinimumSupportedVersion() {
        return "4.8.0";
    }

    @Override
    public List<String> getCredentialsInfo() {
        return Collections.singletonList("App ID: " + appId);
    }

    @Override
    public int getIconResource() {
        return R.drawable.fb_ic_network_adcolony;
    }

    @Override
    public boolean areCredentialsAvailable() {
        return appId != null && appId.length() != 0;
    }

    @Override
    public EnumSet<Constants.AdType> getAllAdTypeCapabilities() {
        return EnumSet.of(Constants.AdType.BANNER);
    }

    /**
     * Requests a banner for the zone of the instance, or for the markup of a programmatic ad; the
     * request's listener completes the fetch.
     */
    @Override
    public SettableFuture<DisplayableFetchResult> performNetworkFetch(FetchOptions fetchOptions) {
        SettableFuture<DisplayableFetchResult> fetchResult = SettableFuture.create();
        if (fetchOptions.getAdType() != Constants.AdType.BANNER) {
            return failedFetch(RequestFailure.UNSUPPORTED_AD_TYPE,
                    "AdColony does not support " + fetchOptions.getAdType());
        }
        AdColonyCachedBannerAd cachedAd = new AdColonyCachedBannerAd(fetchOptions.getNetworkInstanceId(), screenUtils);
        uiThreadExecutorService.execute(() -> {
            if (fetchOptions.isPmnLoad()) {
                cachedAd.loadPmn(fetchOptions.getPmnAd(), fetchResult);
            } else {
                cachedAd.load(fetchResult);
            }
        });
        return fetchResult;
    }

    /**
     * Reads the credentials from the network's configuration.
     */
    @Override
    public void onInit() {
        appId = setting("app_id");
    }

    /**
     * Configures the SDK; the adapter has started once AdColony takes the app id.
     */
    @Override
    public void onStart() {
        boolean configured = AdColony.configure((Application) context.getApplicationContext(), appId);
        if (!configured) {
            Logger.error("AdColonyAdapter - AdColony was not configured for the app id " + appId);
        }
        setStarted(configured);
    }

    @Override
    public boolean isOnBoard() {
        return isClassPresent("com.adcolony.sdk.AdColony");
    }
}
