// Stand-in for Unity Ads' com.unity3d.ads.UnityAds, written from the SDK core's callers.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * Loads and shows full-screen ads of placements. Unity Ads must be initialized with a game id first; a
 * placement is shown once per load. Listeners hear on the main thread.
 */
public final class UnityAds {
    private static volatile boolean initialized;
    private static final Set<String> loadedPlacements = new HashSet<>();

    private UnityAds() {
    }

    /** Initializes Unity Ads for the game; an empty game id fails. */
    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        final boolean valid = context != null && gameId != null && !gameId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized |= valid;
            if (listener == null) {
                return;
            }
            if (valid) {
                listener.onInitializationComplete();
            } else {
                listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "Unity Ads needs a context and a game id");
            }
        });
    }

    /** Loads the placement; it fails before Unity Ads is initialized and for an empty placement id. */
    public static void load(String placementId, IUnityAdsLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!initialized) {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INITIALIZE_FAILED, "Unity Ads is not initialized");
            } else if (placementId == null || placementId.isEmpty()) {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INVALID_ARGUMENT, "No placement ID was given");
            } else {
                loadedPlacements.add(placementId);
                listener.onUnityAdsAdLoaded(placementId);
            }
        });
    }

    public static String getVersion() {
        return "4.9.2";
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

    public enum UnityAdsInitializationError {
        INVALID_ARGUMENT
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
