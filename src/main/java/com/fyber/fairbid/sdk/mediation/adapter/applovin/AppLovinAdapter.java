/*
 * Connects the AppLovin SDK to the mediation layer. onInit reads the SDK key, and onStart builds
 * the SDK settings with the stored mute flag, gets the SDK instance for that key and starts it.
 * Every fetch path then uses that instance, so onStart must run before performNetworkFetch. Each
 * fetch wraps one zone in an interstitial, rewarded or banner object that completes a shared
 * future through its listener. ErrorMapping turns AppLovin error codes into the mediation's
 * request failures.
 */
package com.fyber.fairbid.sdk.mediation.adapter.applovin;

import android.app.Activity;
import android.content.Context;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinErrorCodes;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.fyber.ads.AppLovinBannerAdapter;
import com.fyber.ads.AppLovinInterstitial;
import com.fyber.ads.AppLovinRewardedAd;
import com.fyber.ads.DeviceScreen;
import com.fyber.ads.ExecutorPoolProvider;
import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.adtransparency.interceptors.applovin.AppLovinInterceptor;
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

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * The AppLovin network: interstitial, rewarded and banner ads, each instance an AppLovin zone. The
 * SDK starts with the SDK key of the network's configuration.
 */
public final class AppLovinAdapter extends NetworkAdapter {

    public static final String TAG = "AppLovinAdapter";

    /**
     * Handed to every banner fetch so the banner adapter can run its work on this executor.
     */
    private final ExecutorService uiExecutor = ExecutorPoolProvider.getExecutor();
    private final DeviceScreen screenUtils;
    /**
     * Null until onInit runs, so getCredentialsInfo shows "SDK Key: null" before then.
     */
    private String sdkKey;
    /**
     * Read only in onStart, so a value set after the SDK has started does not reach its settings.
     */
    private boolean muted;
    /**
     * Set by onStart. Each interstitial, rewarded and banner fetch passes it to the network calls.
     */
    private AppLovinSdk appLovinSdk;

    public AppLovinAdapter(Context context, ActivityProvider activityProvider) {
        super(context, activityProvider);
        screenUtils = new DeviceScreen(context);
    }

    @Override
    public Network getNetwork() {
        return Network.APPLOVIN;
    }

    @Override
    public String getMarketingVersion() {
        return AppLovinSdk.VERSION;
    }

    @Override
    public List<String> getActivities() {
        return Collections.singletonList("com.applovin.adview.AppLovinFullscreenActivity");
    }

    @Override
    public String getMinimumSupportedVersion() {
        return "9.0.0";
    }

    @Override
    public List<String> getCredentialsInfo() {
        return Collections.singletonList("SDK Key: " + sdkKey);
    }

    @Override
    public int getIconResource() {
        return R.drawable.fb_ic_network_applovin;
    }

    /**
     * Taken into the SDK's settings when it starts.
     */
    @Override
    public void muteAdsOnStart(boolean mute) {
        muted = mute;
    }

    @Override
    public boolean areCredentialsAvailable() {
        // A null key and an empty key both count as missing.
        return sdkKey != null && sdkKey.length() != 0;
    }

    @Override
    public EnumSet<Constants.AdType> getAllAdTypeCapabilities() {
        return EnumSet.of(Constants.AdType.INTERSTITIAL, Constants.AdType.REWARDED, Constants.AdType.BANNER);
    }

    /**
     * Loads an ad for the zone of the instance; the listener completes the fetch.
     */
    @Override
    public SettableFuture<DisplayableFetchResult> performNetworkFetch(FetchOptions fetchOptions) {
        String zoneId = fetchOptions.getNetworkInstanceId();
        // Each fetch gets its own AdDisplay, which the wrapper for this one ad receives.
        AdDisplay adDisplay = AdDisplay.newBuilder().build();
        // Returned before the load finishes; the wrapper's listener completes it later with the
        // result or the failure.
        SettableFuture<DisplayableFetchResult> fetchResult = SettableFuture.create();
        switch (fetchOptions.getAdType()) {
            case INTERSTITIAL: {
                AppLovinInterstitial cachedAd = new AppLovinInterstitial(zoneId, context, appLovinSdk, fetchResult,
                        AppLovinInterceptor.INSTANCE, adDisplay);
                // The wrapper's listener receives the load result, which is how this fetch's
                // future gets completed.
                appLovinSdk.getAdService().loadNextAdForZoneId(zoneId, cachedAd.listener);
                break;
            }
            case REWARDED: {
                AppLovinRewardedAd cachedAd = new AppLovinRewardedAd(zoneId, context, appLovinSdk, fetchResult,
                        AppLovinInterceptor.INSTANCE, adDisplay);
                // Stored on the wrapper so that the object preloaded here is the one the wrapper
                // holds afterwards.
                cachedAd.rewardedInterstitial = AppLovinIncentivizedInterstitial.create(zoneId, appLovinSdk);
                cachedAd.rewardedInterstitial.preload(cachedAd.adListener);
                break;
            }
            // Covers every type other than interstitial and rewarded; among the declared
            // capabilities that is only BANNER.
            default: {
                Activity activity = activityProvider.getForegroundActivity();
                if (activity == null) {
                    // With no foreground activity the fetch fails at once with INTERNAL, and no
                    // request reaches the network.
                    return failedFetch(RequestFailure.INTERNAL, "No activity");
                }
                new AppLovinBannerAdapter(zoneId, activity, screenUtils, appLovinSdk, fetchResult, uiExecutor, adDisplay,
                        new AppLovinBannerAdapter.DefaultBannerAdFactory()).fetch();
                break;
            }
        }
        return fetchResult;
    }

    /**
     * Reads the SDK key from the network's configuration.
     */
    @Override
    public void onInit() {
        sdkKey = setting("sdk_key");
    }

    /**
     * Starts the SDK; the adapter has started once the SDK reports its start.
     */
    @Override
    public void onStart() {
        AppLovinSdkSettings settings = new AppLovinSdkSettings(context);
        settings.setMuted(muted);
        AppLovinSdk sdk = AppLovinSdk.getInstance(sdkKey, settings, context);
        appLovinSdk = sdk;
        // The SDK may call back even when it failed to start, so isInitialized is checked inside
        // the callback rather than assumed.
        sdk.initializeSdk(configuration -> {
            if (!sdk.isInitialized()) {
                Logger.error(TAG + " - the SDK did not start");
            }
            // Reports both outcomes: true when the SDK is running, false after the error above has
            // been logged.
            setStarted(sdk.isInitialized());
        });
    }

    @Override
    public boolean isOnBoard() {
        return isClassPresent("com.applovin.sdk.AppLovinSdk");
    }

    @Override
    public Object getInterceptor() {
        return AppLovinInterceptor.INSTANCE;
    }

    /**
     * Maps an AppLovin error code to the request failure it stands for.
     */
    public static final class ErrorMapping {

        private ErrorMapping() {
        }

        /**
         * Codes outside the five listed map to UNKNOWN. For example, NO_FILL becomes NO_FILL and
         * INVALID_ZONE becomes CONFIGURATION_ERROR.
         */
        public static RequestFailure toRequestFailure(int errorCode) {
            switch (errorCode) {
                case AppLovinErrorCodes.NO_FILL:
                    return RequestFailure.NO_FILL;
                case AppLovinErrorCodes.FETCH_AD_TIMEOUT:
                    return RequestFailure.TIMEOUT;
                case AppLovinErrorCodes.NO_NETWORK:
                    return RequestFailure.NETWORK_ERROR;
                case AppLovinErrorCodes.INVALID_ZONE:
                    return RequestFailure.CONFIGURATION_ERROR;
                case AppLovinErrorCodes.SDK_DISABLED:
                    return RequestFailure.ADAPTER_NOT_STARTED;
                default:
                    return RequestFailure.UNKNOWN;
            }
        }
    }
}
