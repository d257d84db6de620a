package com.fyber.ads;

import android.view.View;
import android.view.ViewGroup;

import com.hyprmx.android.sdk.banner.HyprMXBannerView;

/**
 * Banner wrapper around a HyprMX banner view, which keeps the size it was loaded with and is not
 * refreshed.
 */
public final class CachedBannerView extends ViewBannerWrapper {

    public final HyprMXBannerView bannerView;
    private boolean destroyed;

    public CachedBannerView(HyprMXBannerView bannerView) {
        super(false);
        this.bannerView = bannerView;
    }

    @Override
    public View getRealBannerView() {
        return bannerView;
    }

    @Override
    public boolean isViewAvailable() {
        return !destroyed;
    }

    /**
     * Takes the view out of its layout; the HyprMX view has nothing else to release.
     */
    @Override
    public boolean destroyBanner(boolean destroyForever) {
        destroyed = true;
        if (bannerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        return true;
    }
}
