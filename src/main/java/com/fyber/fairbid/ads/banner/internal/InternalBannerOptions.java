package com.fyber.fairbid.ads.banner.internal;

import android.view.Gravity;
import android.view.ViewGroup;

import com.fyber.fairbid.ads.banner.BannerOptions;
import com.fyber.fairbid.ads.banner.BannerSize;

/**
 * The options of a banner as the SDK keeps them. A banner without a container is shown on top of
 * the activity at its position (Gravity.TOP or Gravity.BOTTOM).
 */
public final class InternalBannerOptions {
    private BannerSize bannerSize = BannerSize.SMART;
    private boolean adaptive;
    private ViewGroup container;
    private final int position = Gravity.BOTTOM;
    private BannerOptions.RefreshMode refreshMode = BannerOptions.RefreshMode.AUTO;

    public BannerSize getBannerSize() {
        return bannerSize;
    }

    public void setBannerSize(BannerSize bannerSize) {
        this.bannerSize = bannerSize;
    }

    public boolean isAdaptive() {
        return adaptive;
    }

    public void setAdaptive(boolean adaptive) {
        this.adaptive = adaptive;
    }

    /**
     * @return the container the app placed the banner in, null when it is shown at its position
     */
    public ViewGroup getContainer() {
        return container;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public int getPosition() {
        return position;
    }

    public BannerOptions.RefreshMode getRefreshMode() {
        return refreshMode;
    }

    public void setRefreshMode(BannerOptions.RefreshMode refreshMode) {
        this.refreshMode = refreshMode;
    }

    /**
     * @return whether the other options ask for the same banner, wherever it is placed: a banner
     * that only moves can be swapped into its new place instead of being loaded again
     */
    public boolean equalsExceptPositionOrContainer(InternalBannerOptions other) {
        return other != null
                && bannerSize == other.bannerSize
                && adaptive == other.adaptive
                && refreshMode == other.refreshMode;
    }
}
