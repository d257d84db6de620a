package com.fyber.ads;

import android.view.View;

import com.vungle.warren.VungleBanner;

/**
 * Banner wrapper around a Vungle banner view. The banner keeps its own size and is not refreshed;
 * destroying it ends the ad.
 */
public final class VungleBannerDisplay extends ViewBannerWrapper {

    public final VungleBanner vungleBanner;
    private boolean destroyed;

    public VungleBannerDisplay(VungleBanner vungleBanner) {
        super(false);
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
