package com.fyber.ads;

import android.view.View;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;

import kotlin.jvm.internal.Intrinsics;

/**
 * Banner wrapper around a Pangle banner. Its view sizes itself, so both dimensions are
 * WRAP_CONTENT; it does not use the full width and always allows refresh.
 */
public final class PangleBannerWrapper extends ViewBannerWrapper {
    public final PAGBannerAd bannerAd;

    public PangleBannerWrapper(PAGBannerAd bannerAd) {
        super(true);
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
    public boolean destroyBanner(boolean destroyForever) {
        bannerAd.destroy();
        return true;
    }
}
