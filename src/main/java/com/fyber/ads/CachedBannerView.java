package com.fyber.ads;

import android.view.View;
import android.view.ViewGroup;

import com.fyber.fairbid.common.banner.BannerWrapper;
import com.hyprmx.android.sdk.banner.HyprMXBannerView;

/**
 * Banner wrapper around a HyprMX banner view, which keeps the size it was loaded with and is not
 * refreshed.
 */
public final class CachedBannerView implements BannerWrapper {

    public final HyprMXBannerView bannerView;
    private boolean destroyed;

    public CachedBannerView(HyprMXBannerView bannerView) {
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

    @Override
    public boolean canRefresh() {
        return false;
    }

    @Override
    public boolean isUsingFullWidth() {
        return false;
    }

    @Override
    public int getAdWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getAdHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void setSizeChangeListener(BannerWrapper.OnSizeChangeListener onSizeChangeListener) {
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
