package com.fyber.ads;

import android.view.View;

import com.amazon.device.ads.DTBAdView;
import com.fyber.fairbid.common.banner.BannerWrapper;

import kotlin.jvm.internal.Intrinsics;

/**
 * Banner wrapper around an APS banner view, of the size in dp its bid was made for.
 */
public final class AmazonBannerWrapper implements BannerWrapper {
    public final DTBAdView adView;
    public final int width;
    public final int height;
    public final DeviceScreen screenUtils;

    public AmazonBannerWrapper(DTBAdView adView, int width, int height, DeviceScreen screenUtils) {
        Intrinsics.checkNotNullParameter(adView, "adView");
        Intrinsics.checkNotNullParameter(screenUtils, "screenUtils");
        this.adView = adView;
        this.width = width;
        this.height = height;
        this.screenUtils = screenUtils;
    }

    @Override
    public View getRealBannerView() {
        return adView;
    }

    @Override
    public boolean isViewAvailable() {
        return true;
    }

    /**
     * A bid gives one banner, so the banner is never refreshed in place.
     */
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
        return screenUtils.dpToPx(width);
    }

    @Override
    public int getAdHeight() {
        return screenUtils.dpToPx(height);
    }

    @Override
    public void setSizeChangeListener(BannerWrapper.OnSizeChangeListener sizeChangeListener) {
    }

    @Override
    public boolean destroyBanner(boolean destroyForever) {
        return true;
    }
}
