package com.fyber.ads;

import android.view.View;
import android.view.ViewGroup;

import com.fyber.fairbid.common.banner.BannerWrapper;
import com.ogury.ed.OguryBannerAdView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Banner wrapper around an Ogury banner view. Ogury sizes the view itself, so both dimensions wrap
 * the content.
 */
public final class OguryBannerWrapper implements BannerWrapper {
    public final OguryBannerAdView bannerView;

    public OguryBannerWrapper(OguryBannerAdView bannerView) {
        Intrinsics.checkNotNullParameter(bannerView, "bannerView");
        this.bannerView = bannerView;
    }

    @Override
    public View getRealBannerView() {
        return bannerView;
    }

    @Override
    public boolean isViewAvailable() {
        return true;
    }

    @Override
    public boolean canRefresh() {
        return true;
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
        bannerView.destroy();
        return true;
    }
}
