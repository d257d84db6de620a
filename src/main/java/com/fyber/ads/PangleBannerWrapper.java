package com.fyber.ads;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.fyber.fairbid.common.banner.BannerWrapper;

import kotlin.jvm.internal.Intrinsics;

/**
 * Banner wrapper around a Pangle banner. Its view sizes itself, so both dimensions are
 * WRAP_CONTENT; it does not use the full width and always allows refresh.
 */
public final class PangleBannerWrapper implements BannerWrapper {
    public final PAGBannerAd bannerAd;

    public PangleBannerWrapper(PAGBannerAd bannerAd) {
        Intrinsics.checkNotNullParameter(bannerAd, "bannerAd");
        this.bannerAd = bannerAd;
    }

    @Override
    public View getRealBannerView() {
        return bannerAd.getBannerView();
    }

    @Override
    public boolean isViewAvailable() {
        return bannerAd.getBannerView() != null;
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
        bannerAd.destroy();
        return true;
    }
}
