// Stand-in for Chartboost's full-screen ad behaviour (shared by Interstitial and Rewarded), written from the SDK core's and the mediation layer's callers.
package com.chartboost.sdk.ads;

import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.callbacks.DismissibleAdCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.DismissEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;

/** A full-screen ad for one location; callbacks reach the callback on the main thread. */
abstract class FullscreenAd implements Ad {
    final String location;
    private final DismissibleAdCallback callback;
    private volatile boolean cached;

    FullscreenAd(String location, DismissibleAdCallback callback) {
        this.location = location;
        this.callback = callback;
    }

    @Override
    public boolean isCached() {
        return cached;
    }

    /** Caches an ad for the location; an empty location cannot be cached. */
    @Override
    public void cache() {
        post(() -> {
            if (location == null || location.isEmpty()) {
                callback.onAdLoaded(new CacheEvent(null, this),
                        new CacheError(CacheError.Code.INTERNAL, new IllegalArgumentException("The location is empty")));
            } else {
                cached = true;
                callback.onAdLoaded(new CacheEvent(location, this), null);
            }
        });
    }

    /** Shows the cached ad once, then closes it, as nobody is there to close it; without a cached ad the show fails. */
    @Override
    public void show() {
        post(() -> {
            ShowEvent event = new ShowEvent();
            callback.onAdRequestedToShow(event);
            if (!cached) {
                callback.onAdShown(event, new ShowError(ShowError.Code.NO_CACHED_AD,
                        new IllegalStateException("No ad is cached for location " + location)));
                return;
            }
            cached = false;
            callback.onAdShown(event, null);
            callback.onImpressionRecorded(new ImpressionEvent(location));
            onViewed();
            post(() -> callback.onAdDismiss(new DismissEvent()));
        });
    }

    @Override
    public void clearCache() {
        cached = false;
    }

    /** Called on the main thread once the ad has been viewed to its end. */
    void onViewed() {
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
