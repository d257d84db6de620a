package com.fyber.ads;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Banner wrapper around a Meta Audience Network view. Meta banners take the whole width and are as
 * high as their ad size, so the width is MATCH_PARENT and the height WRAP_CONTENT.
 */
public final class MetaBannerWrapper extends ViewBannerWrapper {
    public final AdView adView;

    public MetaBannerWrapper(AdView adView) {
        super(true);
        Intrinsics.checkNotNullParameter(adView, "adView");
        this.adView = adView;
    }

    @Override
    public View getRealBannerView() {
        return adView;
    }

    @Override
    public boolean isUsingFullWidth() {
        return true;
    }

    @Override
    public int getAdWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public boolean destroyBanner(boolean destroyForever) {
        adView.destroy();
        return true;
    }
}
