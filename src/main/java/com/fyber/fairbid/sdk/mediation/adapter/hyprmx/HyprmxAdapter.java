/*
 * Connects the HyprMX SDK to the mediation layer. onInit reads the distributor id. setGdprConsent
 * stores the consent in a static field of HyprMxInitializer, and onStart builds an initializer
 * with the user id, the child flag and an InitListener, then starts the SDK through it. Every
 * cached ad receives that initializer, so fetches must follow onStart. Interstitials and banners
 * are also put into registries keyed by placement name before they load, and every path completes
 * the future that is returned.
 */
package com.fyber.fairbid.sdk.mediation.adapter.hyprmx;

import android.app.Activity;
import android.content.Context;

import com.fyber.ads.AdapterRegistry;
import com.fyber.ads.CachedAd;
import com.fyber.ads.DeviceScreen;
import com.fyber.ads.EmptyMarker;
import com.fyber.ads.ExecutorPoolProvider;
import com.fyber.ads.HyprMxCachedBannerAd;
import com.fyber.ads.HyprMxCachedInterstitialAd;
import com.fyber.ads.HyprMxInitializer;
import com.fyber.ads.SharedRegistry;
import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.FetchOptions;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.internal.Utils;
import com.fyber.fairbid.mediation.Network;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;
import com.fyber.fairbid.sdk.R;
import com.fyber.fairbid.user.UserInfo;
import com.hyprmx.android.sdk.consent.ConsentStatus;
import com.hyprmx.android.sdk.core.HyprMX;
import com.hyprmx.android.sdk.core.HyprMXIf;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

/**
 * The HyprMX network: interstitial, rewarded and banner ads, each instance a HyprMX placement.
 * The SDK starts with the distributor id of the network's configuration and the app's user id.
 */
public final class HyprmxAdapter extends NetworkAdapter {

    /**
     * Told when the SDK has started, or failed to; the adapter has started with it.
     */
    public final class InitListener implements HyprMXIf.HyprMXInitializationListener {
        @Override
        public void initializationComplete() {
            setStarted(true);
        }

        @Override
        public void initializationFailed() {
            Logger.error("HyprmxAdapter - the SDK did not start");
            setStarted(false);
        }
    }

    private String distributorId;
    /**
     * Created in onStart and passed to every cached ad; null before then.
     */
    private HyprMxInitializer hyprMxInitializer;

    public HyprmxAdapter(Context context, ActivityProvider activityProvider) {
        super(context, activityProvider);
    }

    @Override
    public Network getNetwork() {
        return Network.HYPRMX;
    }

    @Override
    public String getMarketingVersion() {
        // Reads the version through a helper, with "0" as the fallback value.
        return Utils.getValueWithoutInlining("com.hyprmx.android.BuildConfig", "VERSION_NAME", "0");
    }

    /**
     * Keeps the consent for the SDK's start: 1 when given, 0 when refused, anything else unknown.
     */
    @Override
    public void setGdprConsent(int gdprConsent) {
        // For example, 1 gives CONSENT_GIVEN, 0 gives CONSENT_DECLINED, and -1 or 2 gives unknown.
        // The field is static and is read in onStart, so consent set after the start does not
        // reach that initialize call.
        HyprMxInitializer.consentStatus = gdprConsent == 1 ? ConsentStatus.CONSENT_GIVEN
                : gdprConsent == 0 ? ConsentStatus.CONSENT_DECLINED : ConsentStatus.CONSENT_STATUS_UNKNOWN;
    }

    @Override
    public List<String> getActivities() {
        return Collections.singletonList("com.hyprmx.android.sdk.activity.HyprMXOfferViewerActivity");
    }

    @Override
    public String getMinimumSupportedVersion() {
        return "1.0.0";
    }

    @Override
    public List<String> getCredentialsInfo() {
        return Collections.singletonList("Distributor ID: " + distributorId);
    }

    @Override
    public int getIconResource() {
        return R.drawable.fb_ic_network_hyprmx;
    }

    @Override
    public boolean areCredentialsAvailable() {
        return distributorId != null && distributorId.length() != 0;
    }

    @Override
    public EnumSet<Constants.AdType> getAllAdTypeCapabilities() {
        return EnumSet.of(Constants.AdType.INTERSTITIAL, Constants.AdType.REWARDED, Constants.AdType.BANNER);
    }

    /**
     * Loads the placement of the instance; the placement's listener completes the fetch. A banner
     * is built in the foreground activity.
     */
    @Override
    public SettableFuture<DisplayableFetchResult> performNetworkFetch(FetchOptions fetchOptions) {
        String placementName = fetchOptions.getNetworkInstanceId();
        AdDisplay adDisplay = AdDisplay.newBuilder().build();
        SettableFuture<DisplayableFetchResult> fetchFuture = SettableFuture.create();
        switch (fetchOptions.getAdType()) {
            case INTERSTITIAL: {
                HyprMxCachedInterstitialAd cachedAd = new HyprMxCachedInterstitialAd(hyprMxInitializer, fetchFuture, placementName,
                        ExecutorPoolProvider.getExecutor(), adDisplay);
                // Registered under its placement name before loading, so the entry is in the map
                // by the time load results arrive.
                AdapterRegistry.INSTANCE.getActiveMap().put(placementName, cachedAd);
                cachedAd.loadAd();
                break;
            }
            case REWARDED:
                // Rewarded ads use the base CachedAd and, unlike the other two types, are not put
                // into any registry.
                new CachedAd(hyprMxInitializer, fetchFuture, placementName, ExecutorPoolProvider.getExecutor(), adDisplay).loadAd();
                break;
            default: {
                Activity activity = activityProvider.getForegroundActivity();
                if (activity == null) {
                    // Fails at once with INTERNAL when no foreground activity exists, before any
                    // banner object is created.
                    return failedFetch(RequestFailure.INTERNAL,
                            "There is no activity to build the banner in");
                }
                HyprMxCachedBannerAd cachedAd = new HyprMxCachedBannerAd(hyprMxInitializer, activity, fetchFuture, placementName,
                        ExecutorPoolProvider.getExecutor(), SharedRegistry.instance, new DeviceScreen(context), new EmptyMarker(), adDisplay);
                // Registered under the placement name before load, the same way interstitials are.
                SharedRegistry.entries.put(placementName, cachedAd);
                cachedAd.load();
                break;
            }
        }
        return fetchFuture;
    }

    /**
     * Reads the distributor id from the network's configuration.
     */
    @Override
    public void onInit() {
        distributorId = setting("distributor_id");
    }

    /**
     * Starts the SDK, once, with the app's user id, or a new one when the app set none; the
     * adapter has started once the SDK reports its start.
     */
    @Override
    public void onStart() {
        // When the app set no user id, a random UUID is used instead, so the id differs on each
        // call of onStart.
        String userId = UserInfo.getUserId();
        hyprMxInitializer = new HyprMxInitializer(HyprMX.INSTANCE, context, distributorId,
                userId != null ? userId : UUID.randomUUID().toString(), UserInfo.isChild(), new InitListener());
        // The compareAndSet lets this initializer call initialize only once, even if the code
        // below is reached again with it.
        if (hyprMxInitializer.initialized.compareAndSet(false, true)) {
            // Passes the static consent value, so setGdprConsent must be called before onStart for
            // the consent to reach the SDK.
            hyprMxInitializer.hyprMX.initialize(context, distributorId, hyprMxInitializer.userId, HyprMxInitializer.consentStatus,
                    hyprMxInitializer.childDirected, hyprMxInitializer.initListener);
        }
    }

    @Override
    public boolean isOnBoard() {
        return isClassPresent("com.hyprmx.android.sdk.core.HyprMX");
    }
}
