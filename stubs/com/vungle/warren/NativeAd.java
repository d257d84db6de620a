// Stand-in for Vungle's com.vungle.warren.NativeAd, written from the mediation layer's callers.
package com.vungle.warren;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.vungle.warren.error.VungleException;
import com.vungle.warren.ui.view.MediaView;

import java.util.ArrayList;
import java.util.List;

/**
 * A native ad for one placement. The stand-in's ads carry no creative assets, so every text is empty and there is
 * no rating. Callbacks reach the listener on the main thread.
 */
public class NativeAd {
    private final String placementId;
    private NativeAdListener listener;
    private boolean loaded;
    private boolean impressed;
    private boolean destroyed;
    private final List<View> clickableViews = new ArrayList<>();
    private FrameLayout adOptionsRootView;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** Loads the ad; an empty placement id fails with code 13. */
    public void loadAd(AdConfig config, String markup, NativeAdListener listener) {
        this.listener = listener;
        Vungle.post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                listener.onAdLoadError(placementId, new VungleException(13));
            } else {
                loaded = true;
                listener.onNativeAdLoaded(this);
            }
        });
    }

    public String getAdTitle() {
        return "";
    }

    public String getAdBodyText() {
        return "";
    }

    public String getAdCallToActionText() {
        return "";
    }

    public String getAdSponsoredText() {
        return "";
    }

    public String getAppIcon() {
        return "";
    }

    public Double getAdStarRating() {
        return null;
    }

    /** True while the loaded ad has not been destroyed. */
    public boolean canPlayAd() {
        return loaded && !destroyed;
    }

    public void setAdOptionsRootView(FrameLayout rootView) {
        adOptionsRootView = rootView;
    }

    /** Binds the ad to its views: a click on any clickable view is an ad click, and rendering the layout records the impression. */
    public void registerViewForInteraction(NativeAdLayout layout, MediaView mediaView, View iconView, List<View> clickableViews) {
        unregisterView();
        layout.nativeAd = this;
        for (View view : clickableViews) {
            view.setOnClickListener(v -> {
                if (!destroyed) {
                    listener.onAdClick(placementId);
                }
            });
            this.clickableViews.add(view);
        }
    }

    public void unregisterView() {
        for (View view : clickableViews) {
            view.setOnClickListener(null);
        }
        clickableViews.clear();
    }

    public void destroy() {
        unregisterView();
        destroyed = true;
        adOptionsRootView = null;
    }

    /** Called by the layout the ad is bound to when it renders; the first render is the impression. */
    void onRendered() {
        if (!impressed && canPlayAd()) {
            impressed = true;
            Vungle.post(() -> listener.onAdImpression(placementId));
        }
    }
}
