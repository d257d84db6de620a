package com.fyber.ads;

import android.view.View;
import android.view.ViewGroup;

import com.applovin.adview.AppLovinAdView;
import com.fyber.fairbid.common.banner.BannerWrapper;

import kotlin.jvm.internal.Intrinsics;

/**
 * Banner wrapper around an AppLovin view. The view sizes itself, so both dimensions are
 * WRAP_CONTENT; it does not use the full width and always allows refresh.
 */
public final class AppLovinBannerWrapper implements BannerWrapper {
    public final AppLovinAdView adView;

    public AppLovinBannerWrapper(AppLovinAdView adView) {
        Intrinsics.checkNotNullParameter(adView, "adView");
        this.adView = adView;
    }

    @Override
    public View getRealBannerView() {
        return adView;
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

    /**
     * The AppLovin view needs no teardown of its own; it is only detached by the caller.
     */
    @Override
    public boolean destroyBanner(boolean destroyForever) {
        return true;
    }
}
