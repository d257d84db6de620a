/*
 * Dispatches IronSource demand-only rewarded callbacks, which carry only an instance id, to cached
 * ads kept in two maps. Load success or failure takes the entry out of pendingFetches and
 * completes its fetch future. Show-time events look the ad up in activeAds: open, click and reward
 * leave it in place, while show failure and close remove it. Callbacks for ids found in neither
 * map are ignored, so an entry must be present before its callback arrives.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.logger.IronSourceError;

import java.util.LinkedHashMap;

import kotlin.Pair;

/**
 * Routes IronSource rewarded video callbacks to the corresponding {@link IronSourceCachedRewardedAd}.
 *
 * The corresponding {@link IronSourceCachedRewardedAd} is looked up in LinkedHashMaps keyed by instance id.
 */
public final class IronSourceRewardedVideoListener implements ISDemandOnlyRewardedVideoListener {
    /**
     * Fetches awaiting a load result, each pairing the future to complete with the ad it should
     * resolve to; an entry is consumed by the first load callback for its id.
     */
    public final LinkedHashMap<String, Pair<SettableFuture<DisplayableFetchResult>, IronSourceCachedRewardedAd>>
            pendingFetches = new LinkedHashMap<>();
    /**
     * Ads that receive show-time callbacks; an entry stays until a show failure or close for its
     * id.
     */
    public final LinkedHashMap<String, IronSourceCachedRewardedAd> activeAds = new LinkedHashMap<>();

    @Override
    public final void onRewardedVideoAdLoadSuccess(String instanceId) {
        // Uses remove, not get, so a repeated load callback for the same id finds nothing and
        // cannot complete the future a second time.
        Pair<SettableFuture<DisplayableFetchResult>, IronSourceCachedRewardedAd> pendingFetch = pendingFetches.remove(instanceId);
        if (pendingFetch != null) {
            SettableFuture<DisplayableFetchResult> settableFuture = pendingFetch.component1();
            IronSourceCachedRewardedAd ironSourceCachedRewardedAd = pendingFetch.component2();
            Logger.debug("IronSourceCachedRewardedAd - onLoad() called");
            settableFuture.set(new DisplayableFetchResult(ironSourceCachedRewardedAd));
        }
    }

    @Override
    public final void onRewardedVideoAdLoadFailed(String instanceId, IronSourceError ironSourceError) {
        Pair<SettableFuture<DisplayableFetchResult>, IronSourceCachedRewardedAd> pendingFetch = pendingFetches.remove(instanceId);
        if (pendingFetch != null) {
            SettableFuture<DisplayableFetchResult> settableFuture = pendingFetch.component1();
            Logger.debug("IronSourceCachedRewardedAd - onFetchError() called");
            RequestFailure requestFailure;
            // Maps IronSource error codes to request failures; for example 520 becomes
            // NETWORK_ERROR and any unlisted code, such as 510, becomes UNKNOWN.
            switch (ironSourceError.getErrorCode()) {
                case 501:
                case 502:
                case 505:
                case 524:
                case 526:
                case 527:
                    requestFailure = RequestFailure.CONFIGURATION_ERROR;
                    break;
                case 520:
                    requestFailure = RequestFailure.NETWORK_ERROR;
                    break;
                case 508:
                    requestFailure = RequestFailure.BAD_CREDENTIALS;
                    break;
                case 509:
                    requestFailure = RequestFailure.NO_FILL;
                    break;
                default:
                    requestFailure = RequestFailure.UNKNOWN;
                    break;
            }
            // The failure keeps the SDK's own error message text.
            settableFuture.set(
                    new DisplayableFetchResult(
                            new FetchFailure(requestFailure, ironSourceError.getErrorMessage())
                    )
            );
        }
    }

    @Override
    public final void onRewardedVideoAdOpened(String instanceId) {
        IronSourceCachedRewardedAd ironSourceCachedRewardedAd = activeAds.get(instanceId);
        if (ironSourceCachedRewardedAd != null) {
            Logger.debug("IronSourceCachedRewardedAd - onImpression() called");
            // Opening is treated as a successful display, after which the instance metadata is
            // requested with a callback bound to this ad.
            ironSourceCachedRewardedAd.adDisplay.displayEventStream.sendEvent(DisplayResult.SUCCESS);
            ironSourceCachedRewardedAd.metadataProvider
                    .getMetadataForInstance(
                            Constants.AdType.REWARDED,
                            ironSourceCachedRewardedAd.instance,
                            new IronSourceMetadataCallback2(ironSourceCachedRewardedAd)
                    );
        }
    }

    @Override
    public final void onRewardedVideoAdShowFailed(String instanceId, IronSourceError ironSourceError) {
        // A show failure ends the display, so the ad is dropped from activeAds and later callbacks
        // for this id are ignored.
        IronSourceCachedRewardedAd ironSourceCachedRewardedAd = activeAds.remove(instanceId);
        if (ironSourceCachedRewardedAd != null) {
            Logger.debug("IronSourceCachedRewardedAd - onShowError() called");
            DisplayResult.ErrorType errorType;
            // Example: 1057 maps to AD_EXPIRED, 1061 to APP_NOT_FOREGROUND, and any unlisted code
            // to REQUEST_ERROR; the attached request failure is always UNKNOWN.
            switch (ironSourceError.getErrorCode()) {
                case 509:
                case 1058:
                case 1158:
                    errorType = DisplayResult.ErrorType.NOT_READY;
                    break;
                case 607:
                case 608:
                case 609:
                case 1006:
                case 1025:
                case 1055:
                    errorType = DisplayResult.ErrorType.TIMEOUT;
                    break;
                case 1057:
                    errorType = DisplayResult.ErrorType.AD_EXPIRED;
                    break;
                case 1060:
                case 1061:
                case 1062:
                    errorType = DisplayResult.ErrorType.APP_NOT_FOREGROUND;
                    break;
                default:
                    errorType = DisplayResult.ErrorType.REQUEST_ERROR;
                    break;
            }
            String errorMessage = ironSourceError.getErrorMessage();
            DisplayResult.Error error = new DisplayResult.Error(errorType, errorMessage, RequestFailure.UNKNOWN);
            ironSourceCachedRewardedAd.adDisplay.displayEventStream.sendEvent(new DisplayResult(error));
        }
    }

    @Override
    public final void onRewardedVideoAdClosed(String instanceId) {
        IronSourceCachedRewardedAd ironSourceCachedRewardedAd = this.activeAds.remove(instanceId);
        if (ironSourceCachedRewardedAd != null) {
            Logger.debug("IronSourceCachedRewardedAd - onClose() called");
            // If no reward arrived before close, the reward result is completed with FALSE so it
            // does not stay pending; a reward set earlier is kept.
            if (!ironSourceCachedRewardedAd.adDisplay.rewardListener.isDone()) {
                ironSourceCachedRewardedAd.adDisplay.rewardListener.set(Boolean.FALSE);
            }
            // Close is signalled only after the reward result has been settled.
            ironSourceCachedRewardedAd.adDisplay.closeListener.set(Boolean.TRUE);
        }
    }

    @Override
    public final void onRewardedVideoAdClicked(String instanceId) {
        IronSourceCachedRewardedAd ironSourceCachedRewardedAd = this.activeAds.get(instanceId);
        if (ironSourceCachedRewardedAd != null) {
            Logger.debug("IronSourceCachedRewardedAd - onClick() called");
            ironSourceCachedRewardedAd.adDisplay.clickEventStream.sendEvent(true);
        }
    }

    @Override
    public final void onRewardedVideoAdRewarded(String instanceId) {
        IronSourceCachedRewardedAd ironSourceCachedRewardedAd = this.activeAds.get(instanceId);
        if (ironSourceCachedRewardedAd != null) {
            Logger.debug("IronSourceCachedRewardedAd - onRewarded() called");
            // The ad stays in activeAds, so the later close sees the reward as done and does not
            // overwrite it with FALSE.
            ironSourceCachedRewardedAd.adDisplay.rewardListener.set(Boolean.TRUE);
        }
    }
}
