/*
 * Connects AdMob to mediation for waterfall and programmatic loads. performNetworkFetch branches
 * on ad type. For interstitial and rewarded, it puts any bid markup on an AdRequest builder, wraps
 * the fetch in a cached ad that carries a metadata interceptor, and posts the SDK load to
 * uiExecutor, whose callback completes the returned future. Every other type is loaded as a banner
 * and needs a foreground activity. onInit must fill appId from the manifest before the credential
 * checks and programmatic session info mean anything, and onStart marks the adapter started only
 * from the SDK's init callback.
 */
package com.fyber.fairbid.sdk.mediation.adapter.admob;

import android.app.Activity;
import android.content.Context;

import com.fyber.ads.ActivityResumeListener;
import com.fyber.ads.AdMobCachedBannerAd;
import com.fyber.ads.AdMobCachedInterstitialAd;
import com.fyber.ads.AdMobCachedRewardedAd;
import com.fyber.ads.AdMobRewardedLoadCallback;
import com.fyber.ads.DeviceScreen;
import com.fyber.ads.ExecutorPoolProvider;
import com.fyber.ads.GamInterceptor;
import com.fyber.ads.InterstitialLoadCallback;
import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.adtransparency.interceptors.AbstractInterceptor;
import com.fyber.fairbid.adtransparency.interceptors.admob.AdMobInterceptor;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.FetchOptions;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.mediation.Network;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.fyber.fairbid.mediation.abstr.FetchConstraintsWhileOnScreen;
import com.fyber.fairbid.mediation.display.NetworkModel;
import com.fyber.fairbid.mediation.pmn.ProgrammaticNetworkAdapter;
import com.fyber.fairbid.mediation.pmn.ProgrammaticSessionInfo;
import com.fyber.fairbid.mediation.request.MediationRequest;
import com.fyber.fairbid.sdk.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.ExecutorService;

import kotlin.Unit;

/**
 * The AdMob network: interstitial, rewarded and banner ads, each instance an AdMob ad unit, loaded
 * from the waterfall or from programmatic markup. The SDK takes its app id from the app's manifest.
 */
public final class AdMobAdapter extends ProgrammaticNetworkAdapter {

    /**
     * The manifest entry that holds the AdMob app id.
     */
    public static final String APPLICATION_ID_KEY = "com.google.android.gms.ads.APPLICATION_ID";
    /**
     * The activity the SDK shows its full-screen ads in.
     */
    public static final String AD_ACTIVITY = "com.google.android.gms.ads.AdActivity";

    /**
     * Every fetch shares this one executor: the SDK load calls are posted to it, and each cached
     * ad receives it as well.
     */
    private final ExecutorService uiExecutor = ExecutorPoolProvider.getExecutor();
    private final DeviceScreen screenUtils;
    /**
     * Stays null until onInit runs, so getCredentialsInfo shows "App ID: null" before then.
     */
    private String appId;

    public AdMobAdapter(Context context, ActivityProvider activityProvider) {
        super(context, activityProvider);
        screenUtils = new DeviceScreen(context);
    }

    @Override
    public Network getNetwork() {
        return Network.ADMOB;
    }

    @Override
    public String getMarketingVersion() {
        return MobileAds.getVersionString();
    }

    @Override
    public List<String> getActivities() {
        return Collections.singletonList(AD_ACTIVITY);
    }

    @Override
    public String getMinimumSupportedVersion() {
        return "20.0.0";
    }

    @Override
    public List<String> getCredentialsInfo() {
        return Collections.singletonList("App ID: " + appId);
    }

    @Override
    public int getIconResource() {
        return R.drawable.fb_ic_network_admob;
    }

    /**
     * MobileAds.setAppMuted is app-wide, so this mutes every AdMob ad, not one instance.
     */
    @Override
    public void muteAdsOnStart(boolean mute) {
        MobileAds.setAppMuted(mute);
    }

    @Override
    public boolean areCredentialsAvailable() {
        // An empty manifest value counts as missing, the same as an absent one.
        return appId != null && appId.length() != 0;
    }

    @Override
    public EnumSet<Constants.AdType> getAllAdTypeCapabilities() {
        return EnumSet.of(Constants.AdType.INTERSTITIAL, Constants.AdType.REWARDED, Constants.AdType.BANNER);
    }

    @Override
    public EnumSet<Constants.AdType> getAllProgrammaticAdTypeCapabilities() {
        return EnumSet.of(Constants.AdType.INTERSTITIAL, Constants.AdType.REWARDED, Constants.AdType.BANNER);
    }

    @Override
    public ProgrammaticSessionInfo getProgrammaticSessionInfo(NetworkModel networkModel, MediationRequest mediationRequest) {
        // Offers the canonical name and the manifest app id with a null session id, so AdMob gives
        // the auction no session token. The model and the request are ignored.
        return new ProgrammaticSessionInfo(getCanonicalName(), appId, null);
    }

    @Override
    public FetchConstraintsWhileOnScreen programmaticFetchConstraintsWhileShowing() {
        return FetchConstraintsWhileOnScreen.NONE;
    }

    /**
     * Loads an ad for the ad unit of the instance, rendering the programmatic markup when there is
     * one; the load callback completes the fetch.
     */
    @Override
    public SettableFuture<DisplayableFetchResult> performNetworkFetch(FetchOptions fetchOptions) {
        String instanceId = fetchOptions.getNetworkInstanceId();
        // A fresh AdDisplay is made for each fetch and handed to the cached ad built below.
        AdDisplay adDisplay = AdDisplay.newBuilder().build();
        SettableFuture<DisplayableFetchResult> fetchResult = SettableFuture.create();
        // Each fetch gets its own builder. The full-screen branches build it inside the posted
        // lambda, after the markup is set, while the banner branch passes it to the cached banner
        // unbuilt.
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        switch (fetchOptions.getAdType()) {
            case INTERSTITIAL: {
                if (fetchOptions.isPmnLoad()) {
                    // The bid's markup goes in as the request's ad string, and the instance's ad
                    // unit id is still passed to load.
                    requestBuilder.setAdString(fetchOptions.getPmnAd().getMarkup());
                }
                // The interceptor is created before the load, so the metadata it captures is
                // stored under this instance id and ad type.
                AdMobCachedInterstitialAd cachedAd = new AdMobCachedInterstitialAd(instanceId, context, activityProvider, uiExecutor,
                        metadataInterceptor(activityProvider, AdMobInterceptor.INSTANCE, Constants.AdType.INTERSTITIAL, instanceId),
                        this, AdMobInterceptor.INSTANCE, adDisplay);
                // Posting the load means this method returns a still-pending future; only
                // InterstitialLoadCallback completes it.
                uiExecutor.execute(() -> InterstitialAd.load(context, instanceId, requestBuilder.build(),
                        new InterstitialLoadCallback(cachedAd, fetchResult)));
                break;
            }
            case REWARDED: {
                if (fetchOptions.isPmnLoad()) {
                    requestBuilder.setAdString(fetchOptions.getPmnAd().getMarkup());
                }
                AdMobCachedRewardedAd cachedAd = new AdMobCachedRewardedAd(instanceId, context, activityProvider, uiExecutor,
                        metadataInterceptor(activityProvider, AdMobInterceptor.INSTANCE, Constants.AdType.REWARDED, instanceId),
                        this, AdMobInterceptor.INSTANCE, adDisplay);
                uiExecutor.execute(() -> RewardedAd.load(context, instanceId, requestBuilder.build(),
                        new AdMobRewardedLoadCallback(cachedAd, fetchResult)));
                break;
            }
            // Every ad type other than interstitial and rewarded ends up here and is loaded as a
            // banner.
            default: {
                Activity activity = activityProvider.getForegroundActivity();
                if (activity == null) {
                    // Without a foreground activity the fetch fails at once, and no cached ad is
                    // made.
                    return failedFetch(RequestFailure.INTERNAL, "No activity");
                }
                AdMobCachedBannerAd cachedAd = new AdMobCachedBannerAd(instanceId, activity, fetchOptions.getInternalBannerOptions(),
                        screenUtils, uiExecutor, adDisplay);
                // For banners the markup is not set here; the builder and the PMNAd go to the
                // cached banner instead.
                if (fetchOptions.isPmnLoad()) {
                    cachedAd.loadPmn$FairBidSDK_release(requestBuilder, fetchOptions.getPmnAd(), fetchResult);
                } else {
                    cachedAd.load$FairBidSDK_release(requestBuilder, fetchResult);
                }
                break;
            }
        }
        return fetchResult;
    }

    /**
     * Watches for the Google SDK's ad activity while a full-screen ad shows, and hands the data of
     * the ad it shows to the interceptor for the instance.
     */
    public static ActivityResumeListener metadataInterceptor(ActivityProvider activityProvider, AbstractInterceptor interceptor,
                                                             Constants.AdType adType, String instanceId) {
        // Reacts only when AD_ACTIVITY resumes; the second lambda accepts every such activity.
        return new ActivityResumeListener(Collections.singletonList(AD_ACTIVITY), activityProvider, activity -> {
            // The ad is read with GamInterceptor's helpers whatever interceptor is passed in; only
            // storing the metadata goes to that interceptor.
            Object ad = GamInterceptor.INSTANCE.extractAdFromActivity(activity);
            Object adData = ad != null ? GamInterceptor.INSTANCE.extractAdData(ad) : null;
            // If no ad or no ad data is found, null is passed as the instance's metadata.
            interceptor.storeMetadataForInstance(adType, instanceId, adData != null ? adData.toString() : null);
            // The callback has a Kotlin function type, so it must return Unit.INSTANCE.
            return Unit.INSTANCE;
        }, activity -> true);
    }

    /**
     * Reads the app id from the app's manifest, where the SDK reads it.
     */
    @Override
    public void onInit() {
        // An absent manifest entry leaves appId without a value, and areCredentialsAvailable then
        // reports false.
        appId = manifestValue(APPLICATION_ID_KEY);
    }

    /**
     * Starts the SDK; the adapter has started once the SDK reports its start.
     */
    @Override
    public void onStart() {
        // The adapter is marked started only inside the completion listener, whatever the status
        // says; until the SDK calls back, it stays unstarted.
        MobileAds.initialize(context, status -> setStarted(true));
    }

    @Override
    public boolean isOnBoard() {
        return isClassPresent("com.google.android.gms.ads.MobileAds");
    }

    @Override
    public Object getInterceptor() {
        // This is the same singleton that performNetworkFetch hands to each full-screen cached ad
        // and metadata interceptor.
        return AdMobInterceptor.INSTANCE;
    }
}
