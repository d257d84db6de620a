/*
 * Translates Unity Ads show callbacks for one fullscreen ad into that ad's AdDisplay events. A
 * show start sends a display success and then requests metadata for the instance, and a click
 * sends a click event. A failure maps the Unity error onto a DisplayResult error type. On
 * completion, the supplied onCloseAction receives the completion state before the ad's own
 * onClose() runs.
 */
package com.fyber.ads;

import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.common.lifecycle.EventStream;
import com.fyber.fairbid.internal.Logger;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * An [IUnityAdsShowListener] implementation for Unity fullscreen cached ads.
 */
public final class UnityFullscreenShowListener implements IUnityAdsShowListener {

    public final AbstractUnityAd fullscreenCachedAd;
    public final Function1<UnityAds.UnityAdsShowCompletionState, Unit> onCloseAction;

    public UnityFullscreenShowListener(AbstractUnityAd fullscreenCachedAd, Function1<? super UnityAds.UnityAdsShowCompletionState, Unit> onCloseAction) {
        this.fullscreenCachedAd = fullscreenCachedAd;
        // The cast drops the wildcard; a function typed for a supertype of the completion state
        // still accepts each state passed to invoke.
        this.onCloseAction = (Function1<UnityAds.UnityAdsShowCompletionState, Unit>) onCloseAction;
    }


    @Override
    public final void onUnityAdsShowStart(String placementId) {
        AbstractUnityAd fullscreenCachedAd = this.fullscreenCachedAd;
        Logger.debug(fullscreenCachedAd.getAdTag() + " - onImpression() triggered for instance id: " + fullscreenCachedAd.instanceId);
        fullscreenCachedAd.adDisplay.displayEventStream.sendEvent(DisplayResult.SUCCESS);
        // Metadata is requested for the ad's type and instance id only after the impression has
        // been signalled.
        fullscreenCachedAd.metadataProvider.getMetadataForInstance(fullscreenCachedAd.getAdType(), fullscreenCachedAd.instanceId, new MetadataCallbackAdapter(fullscreenCachedAd));
    }

    @Override
    public final void onUnityAdsShowClick(String placementId) {
        AbstractUnityAd fullscreenCachedAd = this.fullscreenCachedAd;
        Logger.debug(fullscreenCachedAd.getAdTag() + " - onClick() for instance id: " + fullscreenCachedAd.instanceId + " triggered");
        fullscreenCachedAd.adDisplay.clickEventStream.sendEvent(Boolean.TRUE);
    }

    @Override
    public final void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
        String logMessage;
        // Example: placement "video" closed after full playback logs state "COMPLETED".
        logMessage = "UnityAdsFullscreenAdShowListener - ad for \"" + placementId + "\" was closed with state \"" + state.name() + '\"';
        Logger.debug(logMessage);
        // The caller's action receives the completion state before the ad's onClose(), which is
        // called without it.
        this.onCloseAction.invoke(state);
        this.fullscreenCachedAd.onClose();
    }

    @Override
    public final void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
        AbstractUnityAd fullscreenCachedAd = this.fullscreenCachedAd;
        Logger.debug(fullscreenCachedAd.getAdTag() + " - onShowError() triggered for instance id: " + fullscreenCachedAd.instanceId + " with message \"" + message + "\"");
        EventStream<DisplayResult> displayEventStream = fullscreenCachedAd.adDisplay.displayEventStream;
        // Map the Unity show error onto a display error type
        DisplayResult.Error displayError;
        // NOT_INITIALIZED and NOT_READY both become NOT_READY, and INVALID_ARGUMENT,
        // VIDEO_PLAYER_ERROR and INTERNAL_ERROR all become INTERNAL_ERROR. In each case the Unity
        // message is kept as the error text.
        switch (error) {
            case NOT_INITIALIZED:
            case NOT_READY:
                displayError = new DisplayResult.Error(DisplayResult.ErrorType.NOT_READY, message, null);
                break;
            case NO_CONNECTION:
                displayError = new DisplayResult.Error(DisplayResult.ErrorType.REQUEST_ERROR, message, null);
                break;
            case ALREADY_SHOWING:
                // ALREADY_SHOWING is treated as reuse of the same ad.
                displayError = new DisplayResult.Error(DisplayResult.ErrorType.AD_REUSED, message, null);
                break;
            case INVALID_ARGUMENT:
            case VIDEO_PLAYER_ERROR:
            case INTERNAL_ERROR:
                displayError = new DisplayResult.Error(DisplayResult.ErrorType.INTERNAL_ERROR, message, null);
                break;
            case TIMEOUT:
                displayError = new DisplayResult.Error(DisplayResult.ErrorType.TIMEOUT, message, null);
                break;
            default:
                // A Unity error constant not listed above throws here, so no display event is sent
                // for it.
                throw new NoWhenBranchMatchedException();
        }
        // The error travels wrapped in a DisplayResult on the same stream that carries SUCCESS
        // when a show starts.
        displayEventStream.sendEvent(new DisplayResult(displayError));
    }
}
