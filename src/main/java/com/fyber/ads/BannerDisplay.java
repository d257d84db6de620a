package com.fyber.ads;

import android.view.View;

import com.unity3d.services.banners.BannerView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Banner wrapper around a Unity Ads view. Its size is the one the banner was requested with:
 * 728x90 dp on large screens, 320x50 dp on the others.
 */
public final class BannerDisplay extends ViewBannerWrapper {
    public final BannerView bannerView;
    public final DeviceScreen screenUtils;

    public BannerDisplay(BannerView bannerView, DeviceScreen screenUtils) {
        super(true);
        Intrinsics.checkNotNullParameter(bannerView, "bannerView");
        Intrinsics.checkNotNullParameter(screenUtils, "screenUtils");
        this.bannerView = bannerView;
        this.screenUtils = screenUtils;
    }

    @Override
    public View getRealBannerView() {
        return bannerView;
    }

    @Override
    public int getAdWidth() {
        return screenUtils.dpToPx(screenUtils.isLargeScreen() ? 728 : 320);
    }

    @Override
    public int getAdHeight() {
        return screenUtils.dpToPx(screenUtils.isLargeScreen() ? 90 : 50);
    }

    @Override
    public boolean destroyBanner(boolean destroyForever) {
        bannerView.destroy();
        return true;
    }
}
