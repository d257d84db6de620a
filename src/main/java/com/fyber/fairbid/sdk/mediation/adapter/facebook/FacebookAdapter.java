/*
 * Connects the Meta Audience Network SDK to the mediation layer, with no credentials. onStart
 * initializes the SDK and marks the adapter started according to the init result. Each fetch
 * creates the SDK ad object for the instance's placement and attaches a listener that wraps a
 * cached-ad object and the fetch future. The load itself runs on the executor, and the listener
 * completes the future that is returned at once.
 */
package com.fyber.fairbid.sdk.mediation.adapter.facebook;

import android.content.Context;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.BuildConfig;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.RewardedVideoAd;
import com.fyber.ads.ExecutorPoolProvider;
import com.fyber.ads.FacebookBannerAdListener;
import com.fyber.ads.FacebookCachedRewardedAd;
import com.fyber.ads.FacebookInterstitialListener;
import com.fyber.ads.FacebookRewardedListener;
import com.fyber.ads.MetaCachedBannerAd;
import com.fyber.ads.MetaCachedInterstitialAd;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.FetchOptions;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.mediation.Network;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;
import com.fyber.fairbid.sdk.R;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * The Meta Audience Network: interstitial, rewarded and banner ads, each instance a Meta placement.
 * The placement ids name the app, so the SDK starts without credentials of its own.
 */
public final class FacebookAdapter extends NetworkAdapter {

    /**
     * Every ad load in this adapter runs on this executor, and for banners so does the
     * construction of the AdView.
     */
    private final ExecutorService uiExecutor = ExecutorPoolProvider.getExecutor();

    public FacebookAdapter(Context context, ActivityProvider activityProvider) {
        super(context, activityProvider);
    }

    @Override
    public Network getNetwork() {
        return Network.META;
    }

    @Override
    public String getMarketingVersion() {
        return BuildConfig.VERSION_NAME;
    }

    @Override
    public List<String> getActivities() {
        return Collections.singletonList("com.facebook.ads.AudienceNetworkActivity");
    }

    @Override
    public String getMinimumSupportedVersion() {
        return "6.0.0";
    }

    @Override
    public List<String> getCredentialsInfo() {
        // Empty because this network has no credentials to show.
        return Collections.emptyList();
    }

    @Override
    public int getIconResource() {
        return R.drawable.fb_ic_network_facebook;
    }

    /**
     * Each placement id carries the app it belongs to, so nothing else is needed.
     */
    @Override
    public boolean areCredentialsAvailable() {
        // Always true, so a missing configuration never stops this adapter.
        return true;
    }

    @Override
    public EnumSet<Constants.AdType> getAllAdTypeCapabilities() {
        return EnumSet.of(Constants.AdType.INTERSTITIAL, Constants.AdType.REWARDED, Constants.AdType.BANNER);
    }

    /**
     * Loads an ad for the placement of the instance, on the UI thread; the listener completes the
     * fetch.
     */
    @Override
    public SettableFuture<DisplayableFetchResult> performNetworkFetch(FetchOptions fetchOptions) {
        String placementId = fetchOptions.getNetworkInstanceId();
        AdDisplay adDisplay = AdDisplay.newBuilder().build();
        SettableFuture<DisplayableFetchResult> fetchResult = SettableFuture.create();
        switch (fetchOptions.getAdType()) {
            case INTERSTITIAL: {
                InterstitialAd interstitialAd = new InterstitialAd(context, placementId);
                // The listener is attached before the load is queued, so it is in place before the
                // SDK can report a result.
                interstitialAd.setAdListener(new FacebookInterstitialListener(new MetaCachedInterstitialAd(interstitialAd, adDisplay), fetchResult));
                // Only loadAd is deferred to the executor; the interstitial object itself was
                // built on the calling thread.
                uiExecutor.execute(interstitialAd::loadAd);
                break;
            }
            case REWARDED: {
                RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(context, placementId);
                rewardedVideoAd.setAdListener(new FacebookRewardedListener(new FacebookCachedRewardedAd(rewardedVideoAd, adDisplay), fetchResult));
                uiExecutor.execute(rewardedVideoAd::loadAd);
                break;
            }
            default: {
                // Tablets get the 90-pixel-high banner size and every other device the 50-pixel
                // one.
                AdSize adSize = fetchOptions.isTablet() ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50;
                uiExecutor.execute(() -> {
                    // Unlike the other two types, the AdView itself is constructed inside the
                    // executor task.
                    AdView adView = new AdView(context, placementId, adSize);
                    adView.setAdListener(new FacebookBannerAdListener(new MetaCachedBannerAd(adView, adDisplay), fetchResult));
                    adView.loadAd();
                });
                break;
            }
        }
        return fetchResult;
    }

    @Override
    public void onInit() {
    }

    /**
     * Starts the SDK; the adapter has started once it has.
     */
    @Override
    public void onStart() {
        AudienceNetworkAds.buildInitSettings(context)
                .withInitListener(result -> setStarted(result.isSuccess()))
                .initialize();
    }

    @Override
    public boolean isOnBoard() {
        return isClassPresent("com.facebook.ads.AudienceNetworkAds");
    }
}
