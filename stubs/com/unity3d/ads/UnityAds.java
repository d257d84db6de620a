// Stand-in for Unity Ads' com.unity3d.ads.UnityAds, written from the SDK core's callers.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * Shows full-screen ads of loaded placements. Unity Ads must be initialized first; no caller initializes it or
 * loads a placement, so the state below stays empty and show() reports why it cannot show.
 */
public final class UnityAds {
    private static boolean initialized;
    private static final Set<String> loadedPlacements = new HashSet<>();

    private UnityAds() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** Plays a loaded placement once to its end and, with no person to close it, completes it. */
    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        final UnityAdsShowError error;
        final String message;
        if (!initialized) {
            error = UnityAdsShowError.NOT_INITIALIZED;
            message = "Unity Ads is not initialized";
        } else if (activity == null || placementId == null || placementId.isEmpty()) {
            error = UnityAdsShowError.INVALID_ARGUMENT;
            message = "An activity and a placement ID are needed to show an ad";
        } else if (!loadedPlacements.remove(placementId)) {
            error = UnityAdsShowError.NOT_READY;
            message = "Placement " + placementId + " is not ready";
        } else {
            error = null;
            message = null;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (error != null) {
                listener.onUnityAdsShowFailure(placementId, error, message);
            } else {
                listener.onUnityAdsShowStart(placementId);
                listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
            }
        });
    }

    public enum UnityAdsShowCompletionState {
        SKIPPED,
        COMPLETED
    }

    public enum UnityAdsLoadError {
        INITIALIZE_FAILED,
        INTERNAL_ERROR,
        INVALID_ARGUMENT,
        NO_FILL,
        TIMEOUT
    }

    public enum UnityAdsShowError {
        NOT_INITIALIZED,
        NOT_READY,
        VIDEO_PLAYER_ERROR,
        INVALID_ARGUMENT,
        NO_CONNECTION,
        ALREADY_SHOWING,
        INTERNAL_ERROR,
        TIMEOUT
    }
}
