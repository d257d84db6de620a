// Stand-in for Unity Ads' com.unity3d.services.banners.BannerView, written from the SDK core's callers.
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.unity3d.ads.UnityAds;

/** A banner view for one placement; it loads only once Unity Ads is initialized. */
public class BannerView extends FrameLayout {
    private final String placementId;
    private final UnityBannerSize size;
    private Listener listener;
    private boolean loaded;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
        this.size = size;
        // A tap on a loaded banner is its click.
        setOnClickListener(v -> {
            if (loaded && listener != null) {
                listener.onBannerClick(this);
            }
        });
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Any load with Unity Ads initialized, a placement id and a size succeeds here at once, while
     * Unity Ads fetches a real ad that can still fail, for example with no fill.
     */
    public void load() {
        final String problem;
        if (!UnityAds.isInitialized()) {
            problem = "UnityAds is not initialized";
        } else if (placementId == null || placementId.isEmpty()) {
            problem = "No placement ID was given";
        } else if (size == null) {
            problem = "No banner size was given";
        } else {
            problem = null;
        }
        loaded = problem == null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (problem != null) {
                listener.onBannerFailedToLoad(this, new BannerErrorInfo(problem, BannerErrorCode.NATIVE_ERROR));
            } else {
                listener.onBannerLoaded(this);
            }
        });
    }

    /**
     * This stub only drops the listener and the loaded flag, while Unity Ads also releases the
     * banner's loaded content.
     */
    public void destroy() {
        loaded = false;
        listener = null;
    }

    /** Banner callbacks; every method does nothing unless overridden. */
    public abstract static class Listener {
        public void onBannerLoaded(BannerView bannerView) {
        }

        public void onBannerClick(BannerView bannerView) {
        }

        public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo) {
        }

        public void onBannerLeftApplication(BannerView bannerView) {
        }
    }
}
