package com.fyber.fairbid.ads.banner;

import android.view.ViewGroup;

import com.fyber.fairbid.ads.banner.internal.InternalBannerOptions;

/**
 * How the app wants a banner shown: its size, whether it adapts to the width, the container it
 * goes in and how it refreshes. Each setter returns this, so the calls can be chained.
 */
public class BannerOptions {
    private final InternalBannerOptions internalOptions = new InternalBannerOptions();

    public BannerOptions withSize(BannerSize bannerSize) {
        internalOptions.setBannerSize(bannerSize);
        return this;
    }

    public BannerOptions setAdaptive(boolean adaptive) {
        internalOptions.setAdaptive(adaptive);
        return this;
    }

    /**
     * Shows the banner inside the given container instead of on top of the activity.
     */
    public BannerOptions placeInContainer(ViewGroup container) {
        internalOptions.setContainer(container);
        return this;
    }

    public BannerOptions setRefreshMode(RefreshMode refreshMode) {
        internalOptions.setRefreshMode(refreshMode);
        return this;
    }

    public InternalBannerOptions getInternalOptions() {
        return internalOptions;
    }

    /**
     * AUTO refreshes the banner on the interval of its placement; MANUAL only when the app asks.
     */
    public enum RefreshMode {
        AUTO,
        MANUAL
    }
}
