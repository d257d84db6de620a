// Stand-in for Vungle's com.vungle.warren.Vungle, written from the SDK core's and the mediation layer's callers.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vungle.warren.error.VungleException;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads and plays full-screen ads by placement id and optional bid markup; callbacks reach their callback on the
 * main thread. Loading does not wait for a start, as the mediation layer loads without one.
 */
public final class Vungle {
    /** Loaded full-screen ads, by key(placementId, markup). */
    private static final Set<String> loaded = ConcurrentHashMap.newKeySet();

    /** Starts the SDK; an empty app id fails with code 6. The outcome reaches the callback on the main thread. */
    public static void init(String appId, Context context, InitCallback callback) {
        post(() -> {
            if (appId == null || appId.isEmpty() || context == null) {
                callback.onError(new VungleException(6));
            } else {
                callback.onSuccess();
            }
        });
    }

    public static boolean canPlayAd(String placementId) {
        return canPlayAd(placementId, null);
    }

    public static boolean canPlayAd(String placementId, String markup) {
        return placementId != null && loaded.contains(key(placementId, markup));
    }

    /** Loads an ad for the placement; an empty placement id fails with code 13. */
    public static void loadAd(String placementId, String markup, AdConfig config, LoadAdCallback callback) {
        post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                callback.onError(placementId, new VungleException(13));
            } else {
                loaded.add(key(placementId, markup));
                callback.onAdLoad(placementId);
            }
        });
    }

    public static void playAd(String placementId, AdConfig config, PlayAdCallback callback) {
        playAd(placementId, null, config, callback);
    }

    /**
     * Plays the loaded ad once: it starts, is viewed to its end, which earns its reward, and then ends by itself,
     * as nobody is there to close it. Without a loaded ad the play fails with code 10.
     */
    public static void playAd(String placementId, String markup, AdConfig config, PlayAdCallback callback) {
        post(() -> {
            if (placementId == null || !loaded.remove(key(placementId, markup))) {
                callback.onError(placementId, new VungleException(10));
                return;
            }
            callback.onAdStart(placementId);
            callback.onAdViewed(placementId);
            callback.onAdRewarded(placementId);
            post(() -> {
                callback.onAdEnd(placementId, true, false);
                callback.onAdEnd(placementId);
            });
        });
    }

    static String key(String placementId, String markup) {
        return markup == null ? placementId : placementId + '\n' + markup;
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
