package com.fyber.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fyber.fairbid.common.banner.BannerWrapper;
import com.inmobi.ads.InMobiBanner;

/**
 * Banner wrapper around an InMobi banner. The frame that holds the banner at its size is what is
 * put on screen; the banner is not refreshed.
 */
public final class InMobiBannerWrapper implements BannerWrapper {

    public final InMobiBanner banner;
    public final FrameLayout bannerFrame;
    private boolean destroyed;

    public InMobiBannerWrapper(InMobiBanner banner, FrameLayout bannerFrame) {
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

    @Override
    public boolean destroyBanner(boolean destroyForever) {
        destroyed = true;
        banner.destroy();
        bannerFrame.removeAllViews();
        return true;
    }
}
