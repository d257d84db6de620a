package com.fyber.ads;

import android.view.View;

import com.ogury.ed.OguryBannerAdView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Banner wrapper around an Ogury banner view. Ogury sizes the view itself, so both dimensions wrap
 * the content.
 */
public final class OguryBannerWrapper extends ViewBannerWrapper {
    public final OguryBannerAdView bannerView;

    public OguryBannerWrapper(OguryBannerAdView bannerView) {
        super(true);
        Intrinsics.checkNotNullParameter(bannerView, "bannerView");
        this.bannerView = bannerView;
    }

    @Override
    public View getRealBannerView() {
        return bannerView;
    }

    @Override
    public boolean destroyBanner(boolean destroyForever) {
        bannerView.destroy();
        return true;
    }
}
