package com.fyber.ads;

import android.view.View;
import android.view.ViewGroup;

import com.fyber.fairbid.common.banner.BannerWrapper;
import com.my.target.ads.MyTargetView;

/**
 * Banner wrapper around a myTarget view, which keeps the size it was set to and does not refresh
 * itself.
 */
public final class MyTargetBannerWrapper implements BannerWrapper {

    public final MyTargetView adView;
    private boolean destroyed;

    public MyTargetBannerWrapper(MyTargetView adView) {
        this.adView = adView;
    }

    @Override
    public View getRealBannerView() {
        return adView;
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
     * Takes the view out of its layout.
     */
    @Override
    public boolean destroyBanner(boolean destroyForever) {
        destroyed = true;
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        return true;
    }
}
