/*
 * Adapts a possibly null BannerAd and its CenteredFrameLayout container to the BannerWrapper
 * interface. Queries go to the banner when it is present and fall back to neutral defaults
 * otherwise: width and height 0, refresh disallowed, view unavailable. The container, not the
 * banner itself, is the view that getRealBannerView hands out, and the wrapper always reports
 * full-width use.
 */
package com.fyber.ads;

import android.view.View;

import com.fyber.banner.api.view.BannerAd;
import com.fyber.fairbid.common.banner.BannerWrapper;

import kotlin.jvm.internal.Intrinsics;

public final class AdBannerWrapper implements BannerWrapper {
    public final BannerAd banner;

    @Override
    public final View getRealBannerView() {
        return bannerContainer;
    }

    /**
     * Returns true whether or not a banner existed and ignores destroyView; the container view is
     * left untouched.
     */
    @Override
    public final boolean destroyBanner(boolean destroyView) {
        BannerAd bannerAd = this.banner;
        if (bannerAd != null) {
            bannerAd.destroy();
        }

        return true;
    }

    @Override
    public final boolean isViewAvailable() {
        return this.banner != null;
    }

    /**
     * Boxes the banner's answer so that a missing banner collapses to false through the null check
     * below.
     */
    @Override
    public final boolean canRefresh() {
        Boolean refreshable;
        BannerAd bannerAd = this.banner;
        if (bannerAd != null) {
            refreshable = bannerAd.canRefresh();
        } else {
            refreshable = null;
        }

        if (refreshable == null) {
            refreshable = false;
        }

        return refreshable.booleanValue();
    }

    @Override
    public final boolean isUsingFullWidth() {
        return true;
    }

    @Override
    public final void setSizeChangeListener(OnSizeChangeListener listener) {
        // Only stores the listener; nothing in this class invokes it.
        sizeChangeListener = listener;
    }

    @Override
    public final int getAdWidth() {
        int width;
        BannerAd bannerAd = this.banner;
        if (bannerAd != null) {
            width = bannerAd.getWidth();
        } else {
            width = 0;
        }

        return width;
    }

    @Override
    public final int getAdHeight() {
        int height;
        BannerAd bannerAd = this.banner;
        if (bannerAd != null) {
            height = bannerAd.getHeight();
        } else {
            height = 0;
        }

        return height;
    }

    public BannerWrapper.OnSizeChangeListener sizeChangeListener;

    public final CenteredFrameLayout bannerContainer;

    public AdBannerWrapper(BannerAd banner, CenteredFrameLayout bannerContainerView) {
        Intrinsics.checkNotNullParameter(bannerContainerView, "bannerContainerView");
        this.banner = banner;
        this.bannerContainer = bannerContainerView;
    }
}
