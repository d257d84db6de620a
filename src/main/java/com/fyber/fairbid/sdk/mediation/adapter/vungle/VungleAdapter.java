/*
 * Connects the Vungle SDK to mediation for both waterfall and programmatic fetches. onInit reads
 * the app id; onStart runs Vungle.init and sets the started flag from its callback;
 * getProgrammaticSessionInfo hands the same id to the auction. performNetworkFetch creates one
 * future per request, builds a wrapper by ad type, and passes along the bid markup when the load
 * is programmatic. Interstitial and rewarded ads load through Vungle.loadAd with the shared
 * adConfig, while banners load through their own wrapper. Ad types, permissions, activities and
 * the version all come from VungleAdapterConfig.
 */
package com.fyber.fairbid.sdk.mediation.adapter.vungle;

import android.content.Context;

import com.fyber.ads.ExecutorPoolProvider;
import com.fyber.ads.VungleAdapterConfig;
import com.fyber.ads.VungleCachedBannerAd;
import com.fyber.ads.VungleCachedRewardedVideoAd;
import com.fyber.ads.VungleCachedRewardedVideoAdListener;
import com.fyber.ads.VungleInterstitialAd;
import com.fyber.ads.VungleInterstitialListener;
import com.fyber.fairbid.ads.banner.BannerSize;
import com.fyber.fairbid.ads.banner.internal.InternalBannerOptions;
import com.fyber.fairbid.adtransparency.interceptors.vungle.VungleInterceptor;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.FetchOptions;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.Network;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.fyber.fairbid.mediation.abstr.FetchConstraintsWhileOnScreen;
import com.fyber.fairbid.mediation.display.NetworkModel;
import com.fyber.fairbid.mediation.pmn.ProgrammaticNetworkAdapter;
import com.fyber.fairbid.mediation.pmn.ProgrammaticSessionInfo;
import com.fyber.fairbid.mediation.request.MediationRequest;
import com.fyber.fairbid.sdk.R;
import com.vungle.warren.AdConfig;
import com.vungle.warren.BannerAdConfig;
import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

/**
 * The Vungle network: interstitial, rewarded and banner ads, each instance a Vungle placement,
 * loaded from the waterfall or from programmatic markup. The SDK starts with the app id of the
 * network's configuration.
 */
public final class VungleAdapter extends ProgrammaticNetworkAdapter {

    /**
     * The play settings of every full-screen ad; muting changes them for the next ads.
     */
    private final AdConfig adConfig = new AdConfig();
    /**
     * Null until onInit. Vungle.init, the credential methods and the programmatic session info all
     * read it.
     */
    private String appId;

    public VungleAdapter(Context context, ActivityProvider activityProvider) {
        super(context, activityProvider);
    }

    @Override
    public Network getNetwork() {
        return Network.VUNGLE;
    }

    @Override
    public String getMarketingVersion() {
        // Taken from VungleAdapterConfig rather than asked of the SDK at runtime.
        return VungleAdapterConfig.vungleVersion;
    }

    @Override
    public List<String> getPermissions() {
        return VungleAdapterConfig.requiredPermissions;
    }

    @Override
    public List<String> getActivities() {
        return VungleAdapterConfig.vungleActivities;
    }

    @Override
    public String getMinimumSupportedVersion() {
        return "1.0.0";
    }

    @Override
    public List<String> getCredentialsInfo() {
        return Collections.singletonList("App ID: " + appId);
    }

    @Override
    public int getIconResource() {
        return R.drawable.fb_ic_network_vungle;
    }

    @Override
    public void muteAdsOnStart(boolean mute) {
        // Changes the single adConfig instance in place. Every interstitial and rewarded wrapper,
        // and every Vungle.loadAd call, receives that same object.
        adConfig.setMuted(mute);
    }

    @Override
    public boolean areCredentialsAvailable() {
        return appId != null && appId.length() != 0;
    }

    @Override
    public EnumSet<Constants.AdType> getAllAdTypeCapabilities() {
        return VungleAdapterConfig.supportedAdTypes;
    }

    @Override
    public EnumSet<Constants.AdType> getAllProgrammaticAdTypeCapabilities() {
        // The programmatic capabilities are the same set as the waterfall ones.
        return VungleAdapterConfig.supportedAdTypes;
    }

    /**
     * The auction gets the app id; Vungle's programmatic ads need no session of their own.
     */
    @Override
    public ProgrammaticSessionInfo getProgrammaticSessionInfo(NetworkModel networkModel, MediationRequest mediationRequest) {
        return new ProgrammaticSessionInfo(getCanonicalName(), appId, null);
    }

    @Override
    public FetchConstraintsWhileOnScreen programmaticFetchConstraintsWhileShowing() {
        return FetchConstraintsWhileOnScreen.NONE;
    }

    /**
     * Loads an ad for the placement of the instance, with the programmatic markup when there is
     * one; the listener completes the fetch.
     */
    @Override
    public SettableFuture<DisplayableFetchResult> performNetworkFetch(FetchOptions fetchOptions) {
        String instanceId = fetchOptions.getNetworkInstanceId();
        // Markup is read only for programmatic loads. Otherwise it stays null, and Vungle.loadAd
        // receives null as its markup for a waterfall load.
        String markup = fetchOptions.isPmnLoad() ? fetchOptions.getPmnAd().getMarkup() : null;
        AdDisplay adDisplay = AdDisplay.newBuilder().build();
        // Created here so every branch settles the one object the method returns.
        SettableFuture<DisplayableFetchResult> fetchResult = SettableFuture.create();
        switch (fetchOptions.getAdType()) {
            case INTERSTITIAL: {
                VungleInterstitialAd cachedAd = new VungleInterstitialAd(instanceId, adConfig, VungleInterceptor.INSTANCE, adDisplay);
                // The wrapper stores the same markup the load below uses.
                cachedAd.markup = markup;
                // Placement id, markup and the shared adConfig go to the SDK together. The
                // listener holds both the wrapper and the future it must settle.
                Vungle.loadAd(instanceId, markup, adConfig, new VungleInterstitialListener(cachedAd, fetchResult));
                break;
            }
            case REWARDED: {
                VungleCachedRewardedVideoAd cachedAd = new VungleCachedRewardedVideoAd(instanceId, adConfig, VungleInterceptor.INSTANCE, adDisplay);
                cachedAd.markup = markup;
                // Same pattern as the interstitial branch, with the rewarded wrapper and listener.
                Vungle.loadAd(instanceId, markup, adConfig, new VungleCachedRewardedVideoAdListener(cachedAd, fetchResult));
                break;
            }
            // Any type other than INTERSTITIAL and REWARDED is built as a banner, with a size
            // chosen by bannerSize.
            default: {
                VungleCachedBannerAd cachedAd = new VungleCachedBannerAd(instanceId, new BannerAdConfig(bannerSize(fetchOptions)),
                        ExecutorPoolProvider.getExecutor(), adDisplay);
                // A programmatic banner gets the whole PMN ad object rather than only its markup;
                // a waterfall banner loads by placement alone.
                if (fetchOptions.isPmnLoad()) {
                    cachedAd.loadPmn(fetchOptions.getPmnAd(), fetchResult);
                } else {
                    cachedAd.load(fetchResult);
                }
                break;
            }
        }
        return fetchResult;
    }

    /**
     * MREC options take precedence over the device type; otherwise the device type decides. An
     * MREC request on a tablet gives VUNGLE_MREC, no options on a phone gives BANNER, and no
     * options on a tablet gives BANNER_LEADERBOARD.
     */
    private static AdConfig.AdSize bannerSize(FetchOptions fetchOptions) {
        InternalBannerOptions bannerOptions = fetchOptions.getInternalBannerOptions();
        if (bannerOptions != null && bannerOptions.getBannerSize() == BannerSize.MREC) {
            return AdConfig.AdSize.VUNGLE_MREC;
        }
        return fetchOptions.isTablet() ? AdConfig.AdSize.BANNER_LEADERBOARD : AdConfig.AdSize.BANNER;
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
        // The started state is set only inside these callbacks, which can arrive after onStart
        // returns.
        Vungle.init(appId, context, new InitCallback() {
            @Override
            public void onSuccess() {
                setStarted(true);
            }

            @Override
            public void onError(VungleException exception) {
                // The exception message is logged before the adapter marks itself as not started.
                Logger.error("VungleAdapter - the SDK did not start: " + exception.getMessage());
                setStarted(false);
            }

            @Override
            public void onAutoCacheAdAvailable(String placementId) {
            }
        });
    }

    @Override
    public boolean isOnBoard() {
        return isClassPresent("com.vungle.warren.Vungle");
    }

    @Override
    public Object getInterceptor() {
        // The same singleton that every wrapper received in performNetworkFetch.
        return VungleInterceptor.INSTANCE;
    }
}
