/*
 * Connects IronSource demand-only banner callbacks to an IronSourceCachedBannerAd and the fetch
 * future. A successful load updates the ad and then completes the future with it. A failed load
 * passes the message to the ad and completes the future with a mapped FetchFailure. Clicks are
 * forwarded; shown and left-application events are only logged. The instance argument is ignored
 * by every callback.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerListener;
import com.ironsource.mediationsdk.logger.IronSourceError;

/**
 * Receives the partner SDK's banner callbacks.
 * Reports what happened with the ad based on callbacks.
 */
public final class IronSourceBannerListener implements ISDemandOnlyBannerListener {
    public final IronSourceCachedBannerAd cachedBannerAd;
    public final SettableFuture<DisplayableFetchResult> fetchResult;

    public IronSourceBannerListener(IronSourceCachedBannerAd cachedBannerAd, SettableFuture<DisplayableFetchResult> fetchResult) {
        this.cachedBannerAd = cachedBannerAd;
        this.fetchResult = fetchResult;
    }

    @Override
    public final void onBannerAdLoaded(String instance) {
        Logger.debug("IronSourceBannerListener - onBannerAdLoaded");
        // The ad is updated before the future completes, so whoever waits on the future sees the
        // loaded state.
        cachedBannerAd.onLoad();
        this.fetchResult.set(new DisplayableFetchResult(cachedBannerAd));
    }

    @Override
    public final void onBannerAdLoadFailed(String instance, IronSourceError ironSourceError) {
        Logger.debug("IronSourceBannerListener - onBannerAdLoadFailed");
        cachedBannerAd.onFetchError(ironSourceError.getErrorMessage());
        // Maps the IronSource error code to a request failure
        int errorCode = ironSourceError.getErrorCode();
        RequestFailure requestFailure;
        // For example, 509 becomes NO_FILL and 520 NETWORK_ERROR; any code not listed, such as
        // 510, becomes UNKNOWN.
        switch (errorCode) {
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
        // The failure keeps the partner's message alongside the mapped type.
        FetchFailure fetchFailure = new FetchFailure(requestFailure, ironSourceError.getErrorMessage());
        fetchResult.set(new DisplayableFetchResult(fetchFailure));
    }

    @Override
    public final void onBannerAdShown(String instance) {
        // Nothing is reported to the ad here; display reporting is not driven by this callback.
        Logger.debug("IronSourceBannerListener - OnBannerAdShown");
    }

    @Override
    public final void onBannerAdClicked(String instance) {
        Logger.debug("IronSourceBannerListener - onBannerAdClicked");
        // Only clicks are forwarded to the ad among the post-load callbacks.
        cachedBannerAd.onClick();
    }

    @Override
    public final void onBannerAdLeftApplication(String instance) {
        Logger.debug("IronSourceBannerListener - onBannerAdLeftApplication");
    }
}
