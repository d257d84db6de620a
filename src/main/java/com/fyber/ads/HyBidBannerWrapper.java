/*
 * Adapts a HyBid ad view to the banner wrapper interface with fixed answers. The view can always
 * refresh and is always available. Its size wraps its content rather than filling the width, and
 * size-change listeners are ignored.
 */
package com.fyber.ads;

import android.view.View;
import android.view.ViewGroup;

import com.fyber.fairbid.common.banner.BannerWrapper;

import net.pubnative.lite.sdk.views.HyBidAdView;

public final class HyBidBannerWrapper implements BannerWrapper {

    public final HyBidAdView adView;

    public HyBidBannerWrapper(HyBidAdView ad) {
        adView = ad;
    }

    @Override
    public boolean canRefresh() {
        return true;
    }

    @Override
    public View getRealBannerView() {
        return adView;
    }

    @Override
    public void setSizeChangeListener(
            BannerWrapper.OnSizeChangeListener sizeChangeListener) {}

    @Override
    public boolean isViewAvailable() {
        return true;
    }

    @Override
    public boolean isUsingFullWidth() {
        return false;
    }

    @Override
    public int getAdHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getAdWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public boolean destroyBanner(boolean destroyForever) {
        // The destroyForever flag is not consulted; the view is destroyed on every call and
        // success is always reported.
        adView.destroy();
        return true;
    }
}
