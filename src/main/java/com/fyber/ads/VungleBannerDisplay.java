package com.fyber.ads;

import android.view.View;
import android.view.ViewGroup;

import com.fyber.fairbid.common.banner.BannerWrapper;
import com.vungle.warren.VungleBanner;

/**
 * Banner wrapper around a Vungle banner view. The banner keeps its own size and is not refreshed;
 * destroying it ends the ad.
 */
public final class VungleBannerDisplay implements BannerWrapper {

    public final VungleBanner vungleBanner;
    private boolean destroyed;

    public VungleBannerDisplay(VungleBanner vungleBanner) {
        this.vungleBanner = vungleBanner;
    }

    @Override
    public View getRealBannerView() {
        return vungleBanner;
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
     * The banner was taken out of lifecycle management when shown, so it is rendered here, once
     * it is on screen.
     */
    @Override
    public void onBannerAttachedToView() {
        vungleBanner.renderAd();
    }

    @Override
    public boolean destroyBanner(boolean destroyForever) {
        destroyed = true;
        vungleBanner.destroyAd();
        return true;
    }
}
