/*
 * Routes ironSource demand-only interstitial callbacks, keyed by instance id, to the matching
 * cached ad. Load callbacks take a (future, ad) pair out of pendingLoads and complete the future
 * with either the ad or a FetchFailure. Display callbacks look the ad up in openedAds and push
 * click, impression, close or show-error events onto that ad's AdDisplay. Because the ready and
 * load-failed callbacks remove the entry, only the first load outcome per pending request is
 * delivered. Callbacks for unknown instances are ignored.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.common.lifecycle.EventStream;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.logger.IronSourceError;

import java.util.LinkedHashMap;

public final class IronSourceInterstitialListener implements ISDemandOnlyInterstitialListener {
    // Instance id -> pair of (fetch future, cached ad) waiting for a load result
    public final LinkedHashMap pendingLoads = new LinkedHashMap();
    // Instance id -> cached ad that is being shown
    public final LinkedHashMap openedAds = new LinkedHashMap();

    @Override
    public final void onInterstitialAdClicked(String instance) {
        // Uses get rather than remove, so repeated clicks all fire and the ad stays registered
        // until close or show failure.
        IronSourceCachedInterstitialAd cachedAd = (IronSourceCachedInterstitialAd) this.openedAds.get(instance);
        if (cachedAd != null) {
            Logger.debug("IronSourceCachedInterstitialAd - onClick() called");
            cachedAd.adDisplay.clickEventStream.sendEvent(Boolean.TRUE);
        }
    }

    @Override
    public final void onInterstitialAdClosed(String instance) {
        // Close removes the entry, so later callbacks for this instance are dropped.
        Object cachedAd = this.openedAds.remove(instance);
        IronSourceCachedInterstitialAd ironSourceCachedInterstitialAd = (IronSourceCachedInterstitialAd) cachedAd;
        if (ironSourceCachedInterstitialAd != null) {
            Logger.debug("IronSourceCachedInterstitialAd - onClose() called");
            // Completes the close signal through the close listener future rather than an event
            // stream.
            ironSourceCachedInterstitialAd.adDisplay.closeListener.set(Boolean.TRUE);
        }
    }

    @Override
    public final void onInterstitialAdLoadFailed(String instance, IronSourceError ironSourceError) {
        // Removing the pair means a later ready callback for the same instance finds nothing and
        // does nothing.
        kotlin.Pair pair = (kotlin.Pair) this.pendingLoads.remove(instance);
        if (pair != null) {
            SettableFuture future = (SettableFuture) pair.component1();
            IronSourceCachedInterstitialAd data = (IronSourceCachedInterstitialAd) pair.component2();
            String errorMessage = ironSourceError.getErrorMessage();
            Logger.debug("IronSourceCachedInterstitialAd - onFetchError() called");
            int errorCode = ironSourceError.getErrorCode();
            // Codes 501, 502, 505, 524, 526 and 527 give CONFIGURATION_ERROR, 520 gives
            // NETWORK_ERROR, 508 gives BAD_CREDENTIALS and 509 gives NO_FILL; 510 and any other
            // code stay UNKNOWN. For example, 526 passes the first test, is not 520, matches the
            // second exclusion list and lands in CONFIGURATION_ERROR.
            RequestFailure reason = RequestFailure.UNKNOWN;
            if (errorCode != 501 && errorCode != 502 && errorCode != 505) {
                if (errorCode == 520) {
                    reason = RequestFailure.NETWORK_ERROR;
                } else if (errorCode != 524 && errorCode != 526 && errorCode != 527) {
                    switch (errorCode) {
                        case 508:
                            reason = RequestFailure.BAD_CREDENTIALS;
                            break;
                        case 509:
                            reason = RequestFailure.NO_FILL;
                            break;
                        case 510:
                            reason = RequestFailure.UNKNOWN;
                            break;
                    }
                } else {
                    reason = RequestFailure.CONFIGURATION_ERROR;
                }
            } else {
                reason = RequestFailure.CONFIGURATION_ERROR;
            }
            String errorMessage2 = ironSourceError.getErrorMessage();
            FetchFailure fetchFailure = new FetchFailure(reason, errorMessage2);
            future.set(new DisplayableFetchResult(fetchFailure));
        }
    }

    @Override
    public final void onInterstitialAdOpened(String instance) {
        IronSourceCachedInterstitialAd cachedAd;
        cachedAd = (IronSourceCachedInterstitialAd) this.openedAds.get(instance);
        if (cachedAd != null) {
            Logger.debug("IronSourceCachedInterstitialAd - onImpression() called");
            cachedAd.adDisplay.displayEventStream.sendEvent(DisplayResult.SUCCESS);
            // After the SUCCESS event, requests interstitial metadata for the ad's own instance
            // id, answered through a callback bound to this ad.
            cachedAd.metadataProvider.getMetadataForInstance(Constants.AdType.INTERSTITIAL, cachedAd.instanceId, new InterstitialMetadataCallback(cachedAd));
        }
    }

    @Override
    public final void onInterstitialAdReady(String instance) {
        kotlin.Pair pair = (kotlin.Pair) this.pendingLoads.remove(instance);
        if (pair != null) {
            SettableFuture future = (SettableFuture) pair.component1();
            IronSourceCachedInterstitialAd cachedAd = (IronSourceCachedInterstitialAd) pair.component2();
            Logger.debug("IronSourceCachedInterstitialAd - onLoad() called");
            // Hands the cached ad itself back as the fetch result, so the caller can later show
            // it.
            future.set(new DisplayableFetchResult(cachedAd));
        }
    }

    @Override
    public final void onInterstitialAdShowFailed(String instance, IronSourceError ironSourceError) {
        IronSourceCachedInterstitialAd cachedAd;
        // Removed on show failure, so no close or click is forwarded afterwards.
        cachedAd = (IronSourceCachedInterstitialAd) this.openedAds.remove(instance);
        if (cachedAd != null) {
            Logger.debug("IronSourceCachedInterstitialAd - onShowError() called");
            EventStream<DisplayResult> displayEventStream = cachedAd.adDisplay.displayEventStream;
            int errorCode = ironSourceError.getErrorCode();
            // REQUEST_ERROR is the fallback for unlisted codes. Codes 509, 1058 and 1158 give
            // NOT_READY; 1006, 1025, 1055 and 607 to 609 give TIMEOUT; 1057 gives AD_EXPIRED; 1060
            // to 1062 give APP_NOT_FOREGROUND. For example, 608 passes every earlier test, hits
            // the first switch and yields TIMEOUT.
            DisplayResult.ErrorType errorType = DisplayResult.ErrorType.REQUEST_ERROR;
            if (errorCode != 509) {
                if (errorCode != 1006 && errorCode != 1025 && errorCode != 1055) {
                    if (errorCode == 1158) {
                        errorType = DisplayResult.ErrorType.NOT_READY;
                    } else if (errorCode == 1057) {
                        errorType = DisplayResult.ErrorType.AD_EXPIRED;
                    } else if (errorCode == 1058) {
                        errorType = DisplayResult.ErrorType.NOT_READY;
                    } else {
                        switch (errorCode) {
                            case 607:
                            case 608:
                            case 609:
                                errorType = DisplayResult.ErrorType.TIMEOUT;
                                break;
                            default:
                                switch (errorCode) {
                                    case 1060:
                                    case 1061:
                                    case 1062:
                                        errorType = DisplayResult.ErrorType.APP_NOT_FOREGROUND;
                                        break;
                                }
                        }
                    }
                } else {
                    errorType = DisplayResult.ErrorType.TIMEOUT;
                }
            } else {
                errorType = DisplayResult.ErrorType.NOT_READY;
            }

            String errorMessage = ironSourceError.getErrorMessage();
            // The request-failure field is fixed at UNKNOWN for every show error; only the type
            // and message vary.
            DisplayResult.Error error = new DisplayResult.Error(errorType, errorMessage, RequestFailure.UNKNOWN);
            displayEventStream.sendEvent(new DisplayResult(error));
        }
    }
}
