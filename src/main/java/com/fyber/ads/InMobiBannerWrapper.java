package com.fyber.ads;

import android.view.View;
import android.widget.FrameLayout;

import com.inmobi.ads.InMobiBanner;

/**
 * Banner wrapper around an InMobi banner. The frame that holds the banner at its size is what is
 * put on screen; the banner is not refreshed.
 */
public final class InMobiBannerWrapper extends ViewBannerWrapper {

    public final InMobiBanner banner;
    public final FrameLayout bannerFrame;
    private boolean destroyed;

    public InMobiBannerWrapper(InMobiBanner banner, FrameLayout bannerFrame) {
        super(false);
        this.banner = banner;
        this.bannerFrame = bannerFrame;
    }

    @Override
    public View getRealBannerView() {
        return bannerFrame;
    }

    @Override
    public boolean isViewAvailable() {
        return !destroyed;
    }

    @Override
    public boolean destroyBanner(boolean destroyForever) {
        destroyed = true;
        banner.destroy();
        bannerFrame.removeAllViews();
        return true;
    }
}
