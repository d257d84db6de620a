/*
 * Relays interstitial lifecycle callbacks from the shared base consumer to the app's
 * InterstitialListener objects. Each override reads the primary listener slot and then the
 * fallback slot. It turns the integer placement ID into its decimal string, so 42 becomes "42",
 * and calls the same listener method on whichever slots are non-null, primary first. Empty slots
 * are skipped silently, so events that arrive before a listener is set are dropped.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.interstitial.InterstitialListener;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.sdk.session.UserSessionTracker;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Forwards interstitial lifecycle events to both {@link InterstitialListener}
 * instances held by the listener handler.
 */
public final class InterstitialAdEventForwarder extends BaseLifecycleEventConsumer {
    public final ListenerHolder listenerHandler;
    public final ListenerHolder fallbackListenerHandler;

    public InterstitialAdEventForwarder(
            AutoRequestController autoRequestController,
            ScheduledExecutorService executorService,
            ExecutorPool2 uiThreadExecutor,
            ClockedCache fullscreenAdCloseTimestampTracker,
            UserSessionTracker userSessionTracker,
            ListenerHolder listenerHandler) {
        // The base class receives the INTERSTITIAL ad type along with the scheduling, UI executor,
        // close-timestamp and session collaborators; this class adds only the listener routing.
        super(
                Constants.AdType.INTERSTITIAL,
                autoRequestController,
                executorService,
                uiThreadExecutor,
                fullscreenAdCloseTimestampTracker,
                userSessionTracker
        );
        this.listenerHandler = listenerHandler;
        // Both fields hold the same ListenerHolder and differ only in the slot that is read:
        // interstitialListener through the first and fallbackInterstitialListener through the
        // second.
        this.fallbackListenerHandler = listenerHandler;
    }

    @Override
    public final void onImpressionTracked(int placementId, ImpressionData impressionData) {
        // A tracked impression is reported to listeners as onShow, together with the impression
        // data.
        InterstitialListener listener = listenerHandler.interstitialListener.get();
        if (listener != null) {
            listener.onShow(String.valueOf(placementId), impressionData);
        }
        InterstitialListener listener2 = fallbackListenerHandler.fallbackInterstitialListener.get();
        if (listener2 != null) {
            listener2.onShow(String.valueOf(placementId), impressionData);
        }
    }

    @Override
    public final void onClosed(int placementId) {
        // The onClosed event is delivered to listeners as onRequestStart.
        InterstitialListener interstitialListener = listenerHandler.interstitialListener.get();
        if (interstitialListener != null)
            interstitialListener.onRequestStart(String.valueOf(placementId));
        InterstitialListener fallbackInterstitialListener = fallbackListenerHandler.fallbackInterstitialListener.get();
        if (fallbackInterstitialListener != null) {
            fallbackInterstitialListener.onRequestStart(String.valueOf(placementId));
        }
    }

    @Override
    public final void onShowStart(int placementId) {
        // The onShowStart event is delivered to listeners as onHide.
        InterstitialListener listener = this.listenerHandler.interstitialListener.get();
        if (listener != null)
            listener.onHide(String.valueOf(placementId));
        InterstitialListener fallbackListener = this.fallbackListenerHandler.fallbackInterstitialListener.get();
        if (fallbackListener != null)
            fallbackListener.onHide(String.valueOf(placementId));
    }

    @Override
    public final void onImpressionReady(int placementId, ImpressionData impressionData) {
        // The onImpressionReady event is delivered to listeners as onShowFailure, carrying the
        // impression data.
        InterstitialListener listener = this.listenerHandler.interstitialListener.get();
        if (listener != null) {
            listener.onShowFailure(String.valueOf(placementId), impressionData);
        }
        InterstitialListener interstitialListener = this.fallbackListenerHandler.fallbackInterstitialListener.get();
        if (interstitialListener != null) {
            interstitialListener.onShowFailure(String.valueOf(placementId), impressionData);
        }
    }

    @Override
    public final void onDisplayFinished(int placementId, boolean available) {
        // The available flag picks the callback for each slot on its own: true calls onAvailable
        // and false calls onUnavailable.
        InterstitialListener listener = this.listenerHandler.interstitialListener.get();
        if (listener != null) {
            if (available) {
                listener.onAvailable(String.valueOf(placementId));
            } else {
                listener.onUnavailable(String.valueOf(placementId));
            }
        }
        InterstitialListener interstitialListener = this.fallbackListenerHandler.fallbackInterstitialListener.get();
        if (interstitialListener != null) {
            if (available) {
                interstitialListener.onAvailable(String.valueOf(placementId));
            } else {
                interstitialListener.onUnavailable(String.valueOf(placementId));
            }
        }
    }

    @Override
    public final void onClickHandled(int placementId) {
        // Handled clicks reach listeners as onClick.
        InterstitialListener listener = this.listenerHandler.interstitialListener.get();
        if (listener != null) {
            listener.onClick(String.valueOf(placementId));
        }
        InterstitialListener interstitialListener = this.fallbackListenerHandler.fallbackInterstitialListener.get();
        if (interstitialListener != null) {
            interstitialListener.onClick(String.valueOf(placementId));
        }
    }
}
