/*
 * Adapts the InMobi SDK to the mediation layer and loads only programmatic markup. onInit reads
 * the account id from the network settings. onStart hands that id to InMobiSdk.init and marks the
 * adapter started when the init callback reports no error, and getProgrammaticSessionInfo passes
 * the same id to the auction. performNetworkFetch rejects non-programmatic loads, parses the
 * instance id as a numeric placement and gives the markup to a cached ad of the requested format,
 * whose result comes back through a SettableFuture. The account id is the only state, so onInit
 * has to run before the other methods return a real value for it.
 */
package com.fyber.fairbid.sdk.mediation.adapter.inmobi;

import android.content.Context;

import com.fyber.ads.DeviceScreen;
import com.fyber.ads.ExecutorPoolProvider;
import com.fyber.ads.InMobiCachedBannerAd;
import com.fyber.ads.InMobiCachedInterstitialAd;
import com.fyber.ads.InMobiCachedRewardedAd;
import com.fyber.fairbid.ads.RequestFailure;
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
import com.inmobi.sdk.InMobiSdk;

import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The InMobi network: interstitial, rewarded and banner ads from programmatic markup only, each
 * instance an InMobi placement id. The SDK starts with the account id of the network's
 * configuration.
 */
public final class InMobiAdapter extends ProgrammaticNetworkAdapter {

    /**
     * One set answers both capability queries, so the general and the programmatic capabilities
     * are always the same three formats.
     */
    private static final EnumSet<Constants.AdType> AD_TYPES =
            EnumSet.of(Constants.AdType.INTERSTITIAL, Constants.AdType.REWARDED, Constants.AdType.BANNER);

    /**
     * Null until onInit runs; before that, getCredentialsInfo shows "Account ID: null" and
     * areCredentialsAvailable returns false.
     */
    private String accountId;

    public InMobiAdapter(Context context, ActivityProvider activityProvider) {
        super(context, activityProvider);
    }

    @Override
    public Network getNetwork() {
        return Network.INMOBI;
    }

    @Override
    public String getMarketingVersion() {
        return InMobiSdk.getVersion();
    }

    @Override
    public List<String> getActivities() {
        return Collections.singletonList("com.inmobi.ads.rendering.InMobiAdActivity");
    }

    @Override
    public String getMinimumSupportedVersion() {
        return "1.0.0";
    }

    @Override
    public List<String> getCredentialsInfo() {
        return Collections.singletonList("Account ID: " + accountId);
    }

    @Override
    public int getIconResource() {
        return R.drawable.fb_ic_network_inmobi;
    }

    @Override
    public boolean areCredentialsAvailable() {
        // An empty account id counts as missing, just like null.
        return accountId != null && accountId.length() != 0;
    }

    @Override
    public EnumSet<Constants.AdType> getAllAdTypeCapabilities() {
        return AD_TYPES;
    }

    @Override
    public EnumSet<Constants.AdType> getAllProgrammaticAdTypeCapabilities() {
        return AD_TYPES;
    }

    /**
     * The auction gets the account id; InMobi's programmatic ads need no session of their own.
     */
    @Override
    public ProgrammaticSessionInfo getProgrammaticSessionInfo(NetworkModel networkModel, MediationRequest mediationRequest) {
        return new ProgrammaticSessionInfo(getCanonicalName(), accountId, null);
    }

    @Override
    public FetchConstraintsWhileOnScreen programmaticFetchConstraintsWhileShowing() {
        return FetchConstraintsWhileOnScreen.NONE;
    }

    /**
     * Loads the programmatic markup of the fetch for the placement of the instance; the listener
     * completes the fetch. InMobi has no ads outside the auction, and its placement ids are
     * numbers.
     */
    @Override
    public SettableFuture<DisplayableFetchResult> performNetworkFetch(FetchOptions fetchOptions) {
        SettableFuture<DisplayableFetchResult> fetchResult = SettableFuture.create();
        // This check runs before the placement id is parsed, so a non-programmatic fetch fails as
        // UNSUPPORTED_AD_TYPE even when its instance id is not a number.
        if (!fetchOptions.isPmnLoad()) {
            return failedFetch(RequestFailure.UNSUPPORTED_AD_TYPE,
                    "InMobi only loads programmatic ads");
        }
        long placementId;
        try {
            // InMobi placements are longs: "1234567890123" parses to 1234567890123L, while "abc",
            // an empty string or a null id throws NumberFormatException and ends the fetch as
            // CONFIGURATION_ERROR.
            placementId = Long.parseLong(fetchOptions.getNetworkInstanceId());
        } catch (NumberFormatException e) {
            return failedFetch(RequestFailure.CONFIGURATION_ERROR,
                    "The placement id " + fetchOptions.getNetworkInstanceId() + " is not a number");
        }
        // Each fetch builds its own display object and hands it to the cached ad it creates.
        AdDisplay adDisplay = AdDisplay.newBuilder().build();
        switch (fetchOptions.getAdType()) {
            // The interstitial and rewarded ads are built per fetch with an empty string map and
            // the shared executor, and they complete the future created above, which is returned.
            case INTERSTITIAL:
                new InMobiCachedInterstitialAd(placementId, context, new LinkedHashMap<String, String>(), ExecutorPoolProvider.getExecutor(),
                        adDisplay).loadPmn(fetchOptions.getPmnAd(), fetchResult);
                return fetchResult;
            case REWARDED:
                new InMobiCachedRewardedAd(placementId, context, new LinkedHashMap<String, String>(), ExecutorPoolProvider.getExecutor(),
                        adDisplay).loadPMN$FairBidSDK_release(fetchOptions.getPmnAd(), fetchResult);
                return fetchResult;
            // Any ad type other than interstitial and rewarded takes this branch and gets a
            // banner.
            default: {
                // The banner view is built on the main thread; the ad gives its own fetch future.
                InMobiCachedBannerAd cachedAd = new InMobiCachedBannerAd(placementId, context, new DeviceScreen(context),
                        new LinkedHashMap<String, String>(), adDisplay);
                // The load is queued on the shared executor instead of running here, and the
                // caller receives the banner ad's own future.
                ExecutorPoolProvider.getExecutor().execute(() -> cachedAd.loadPmn(fetchOptions.getPmnAd()));
                return cachedAd.future;
            }
        }
    }

    /**
     * Reads the account id from the network's configuration.
     */
    @Override
    public void onInit() {
        accountId = setting("account_id");
    }

    /**
     * Starts the SDK; the adapter has started once the SDK reports its start.
     */
    @Override
    public void onStart() {
        // The callback alone decides the started state: a null error marks success, and any other
        // error is logged with its message and marks failure.
        InMobiSdk.init(context, accountId, null, error -> {
            if (error != null) {
                Logger.error("InMobiAdapter - the SDK did not start: " + error.getMessage());
            }
            setStarted(error == null);
        });
    }

    @Override
    public boolean isOnBoard() {
        // The adapter counts as on board only when the InMobi SDK class is found at runtime.
        return isClassPresent("com.inmobi.sdk.InMobiSdk");
    }
}
