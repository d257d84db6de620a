package com.fyber.ads;

import android.view.ViewGroup;

import com.fyber.fairbid.common.banner.BannerWrapper;

/**
 * Banner wrapper around a network's banner view that sizes itself: both dimensions are
 * WRAP_CONTENT, it does not use the full width and reports no size changes. The view stays
 * available and needs no teardown of its own unless the network's wrapper says otherwise.
 */
public abstract class ViewBannerWrapper implements BannerWrapper {

    private final boolean refreshable;

    protected ViewBannerWrapper(boolean refreshable) {
        this.refreshable = refreshable;
    }

    @Override
    public boolean isViewAvailable() {
        return true;
    }

    @Override
    public boolean canRefresh() {
        return refreshable;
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
    public void setSizeChangeListener(BannerWrapper.OnSizeChangeListener sizeChangeListener) {
    }

    @Override
    public boolean destroyBanner(boolean destroyForever) {
        return true;
    }
}
