package com.fyber.ads;

import android.view.View;

import com.applovin.adview.AppLovinAdView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Banner wrapper around an AppLovin view. The view sizes itself, so both dimensions are
 * WRAP_CONTENT; it does not use the full width and always allows refresh.
 */
public final class AppLovinBannerWrapper extends ViewBannerWrapper {
    public final AppLovinAdView adView;

    public AppLovinBannerWrapper(AppLovinAdView adView) {
        super(true);
        Intrinsics.checkNotNullParameter(adView, "adView");
        this.adView = adView;
    }

    @Override
    public View getRealBannerView() {
        return adView;
    }
}
