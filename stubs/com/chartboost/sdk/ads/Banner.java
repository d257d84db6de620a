// Stand-in for Chartboost's com.chartboost.sdk.ads.Banner, written from the mediation layer's callers.
package com.chartboost.sdk.ads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chartboost.sdk.Mediation;
import com.chartboost.sdk.callbacks.BannerCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.ClickEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;

/** A banner view for one location; callbacks reach the callback on the main thread. */
public class Banner extends FrameLayout implements Ad {
    public enum BannerSize { STANDARD, MEDIUM, LEADERBOARD }

    private final String location;
    private final BannerCallback callback;
    private volatile boolean cached;
    private volatile boolean shown;
    private volatile boolean detached;

    public Banner(Context context, String location, BannerSize size, BannerCallback callback, Mediation mediation) {
        super(context);
        this.location = location;
        this.callback = callback;
        // Only a click on a shown banner is an ad click.
        setOnClickListener(v -> {
            if (shown) {
                callback.onAdClicked(new ClickEvent(), null);
            }
        });
    }

    @Override
    public boolean isCached() {
        return cached;
    }

    /** Caches a banner for the location; an empty location or a detached banner cannot be cached. */
    @Override
    public void cache() {
        FullscreenAd.post(() -> {
            if (detached) {
                callback.onAdLoaded(new CacheEvent(null, this), new CacheError(CacheError.Code.BANNER_VIEW_IS_DETACHED,
                        new IllegalStateException("The banner was detached")));
            } else if (location == null || location.isEmpty()) {
                callback.onAdLoaded(new CacheEvent(null, this),
                        new CacheError(CacheError.Code.INTERNAL, new IllegalArgumentException("The location is empty")));
            } else {
                cached = true;
                callback.onAdLoaded(new CacheEvent(location, this), null);
            }
        });
    }

    /** Shows the cached banner in this view, which records its impression. */
    @Override
    public void show() {
        FullscreenAd.post(() -> {
            ShowEvent event = new ShowEvent();
            callback.onAdRequestedToShow(event);
            if (detached) {
                callback.onAdShown(event, new ShowError(ShowError.Code.BANNER_VIEW_IS_DETACHED,
                        new IllegalStateException("The banner was detached")));
            } else if (!cached) {
                callback.onAdShown(event, new ShowError(ShowError.Code.NO_CACHED_AD,
                        new IllegalStateException("No banner is cached for location " + location)));
            } else {
                cached = false;
                shown = true;
                callback.onAdShown(event, null);
                callback.onImpressionRecorded(new ImpressionEvent(location));
            }
        });
    }

    @Override
    public void clearCache() {
        cached = false;
    }

    /** Takes the banner out of its layout for good; it neither caches nor shows afterwards. */
    public void detach() {
        detached = true;
        cached = false;
        shown = false;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
