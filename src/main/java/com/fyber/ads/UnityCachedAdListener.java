/*
 * Listens for Unity Ads load results for one placement and turns each result into a
 * DisplayableFetchResult on the given future. The placement is fixed from the ad's instance id at
 * construction, and callbacks for any other placement are logged and ignored. A load success marks
 * the ad ready. A failure maps Unity's error to a FetchFailure and marks the ad not ready.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;
import kotlin.jvm.internal.Intrinsics;

public final class UnityCachedAdListener implements IUnityAdsLoadListener {
    public final SettableFuture<DisplayableFetchResult> fetchResult;
    public final AbstractUnityAd fullscreenCachedAd;
    public final String placementId;

    public UnityCachedAdListener(SettableFuture<DisplayableFetchResult> fetchResult, AbstractUnityAd fullscreenCachedAd) {
        Intrinsics.checkNotNullParameter(fetchResult, "fetchResult");
        Intrinsics.checkNotNullParameter(fullscreenCachedAd, "fullscreenCachedAd");
        this.fetchResult = fetchResult;
        this.fullscreenCachedAd = fullscreenCachedAd;
        // Captured once, so later changes to the ad's instance id do not change which callbacks
        // are accepted.
        this.placementId = fullscreenCachedAd.getInstanceId();
    }

    @Override
    public final void onUnityAdsAdLoaded(String placementId) {
        Intrinsics.checkNotNullParameter(placementId, "placementId");
        // Callbacks whose placement differs are dropped before touching the future or the ready
        // flag, so they can't complete another ad's fetch.
        if (!Intrinsics.areEqual((Object) this.placementId, (Object) placementId)) {
            Logger.warn("onUnityAdsAdLoaded called for placementId: " + placementId + " but expected placement was " + this.placementId + ". Disregarding this callback");
            return;
        }
        // The future is completed before the ready flag is set to true.
        this.fetchResult.set(new DisplayableFetchResult(this.fullscreenCachedAd));
        AbstractUnityAd ad = this.fullscreenCachedAd;
        Logger.debug(ad.getAdTag() + " - onLoad() called for instance id: " + ad.instanceId);
        ad.ready.set(true);
    }

    @Override
    public final void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
        Intrinsics.checkNotNullParameter(placementId, "placementId");
        Intrinsics.checkNotNullParameter(error, "error");
        Intrinsics.checkNotNullParameter(message, "message");
        if (!Intrinsics.areEqual((Object) this.placementId, (Object) placementId)) {
            Logger.warn("onUnityAdsFailedToLoad called for placementId: " + placementId + " but expected placement was " + this.placementId + ". Disregarding this callback");
            return;
        }
        FetchFailure failure;
        // Unity errors are mapped to FetchFailure. For example, TIMEOUT becomes
        // FetchFailure.TIMEOUT, and INVALID_ARGUMENT becomes an INTERNAL failure.
        switch (error) {
            case NO_FILL:
                failure = FetchFailure.NO_FILL;
                break;
            case INITIALIZE_FAILED:
            case INTERNAL_ERROR:
            case INVALID_ARGUMENT:
                // Only these internal-type failures carry Unity's message; the others use fixed
                // FetchFailure constants.
                failure = new FetchFailure(RequestFailure.INTERNAL, message);
                break;
            case TIMEOUT:
                failure = FetchFailure.TIMEOUT;
                break;
            default:
                // Any other Unity error, including ones added later, is reported as UNKNOWN.
                failure = FetchFailure.UNKNOWN;
                break;
        }
        this.fetchResult.set(new DisplayableFetchResult(failure));
        AbstractUnityAd ad = this.fullscreenCachedAd;
        Logger.debug(ad.getAdTag() + " - onFetchError() triggered for instance id: " + ad.instanceId + " with message \"" + message + "\"");
        // The ready flag is cleared so the ad isn't treated as showable after a failed load.
        ad.ready.set(false);
    }
}
