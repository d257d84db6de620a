package com.fyber.ads;

import android.view.View;

import com.amazon.device.ads.DTBAdView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Banner wrapper around an APS banner view, of the size in dp its bid was made for.
 */
public final class AmazonBannerWrapper extends ViewBannerWrapper {
    public final DTBAdView adView;
    public final int width;
    public final int height;
    public final DeviceScreen screenUtils;

    public AmazonBannerWrapper(DTBAdView adView, int width, int height, DeviceScreen screenUtils) {
        // A bid gives one banner, so the banner is never refreshed in place.
        super(false);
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
    public int getAdWidth() {
        return screenUtils.dpToPx(width);
    }

    @Override
    public int getAdHeight() {
        return screenUtils.dpToPx(height);
    }
}
