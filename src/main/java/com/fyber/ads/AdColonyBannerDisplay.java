package com.fyber.ads;

import android.view.View;

import com.adcolony.sdk.AdColonyAdView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Banner wrapper around an AdColony view. Its size is the one the banner was requested with:
 * 728x90 dp on large screens, 320x50 dp on the others.
 */
public final class AdColonyBannerDisplay extends ViewBannerWrapper {
    public final AdColonyAdView adView;
    public final DeviceScreen screenUtils;

    public AdColonyBannerDisplay(AdColonyAdView adView, DeviceScreen screenUtils) {
        super(true);
        Intrinsics.checkNotNullParameter(adView, "adView");
        Intrinsics.checkNotNullParameter(screenUtils, "screenUtils");
        this.adView = adView;
        this.screenUtils = screenUtils;
    }

    @Override
    public View getRealBannerView() {
        return adView;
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
        adView.destroy();
        return true;
    }
}
