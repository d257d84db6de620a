/*
 * Adapts marketplace banner callbacks. Clicks are pushed as TRUE onto the cached banner's click
 * event stream, and size changes are handed to the banner wrapper's size-change listener.
 */
package com.fyber.ads;

import com.fyber.fairbid.common.banner.BannerWrapper;
import com.fyber.fairbid.internal.Logger;
import com.fyber.marketplace.banner.listener.BannerAdListener;

public final class MarketplaceBannerListener implements BannerAdListener {
    public final MarketplaceCachedBannerAd cachedBannerAd;
    public final AdBannerWrapper bannerWrapper;

    public MarketplaceBannerListener(MarketplaceCachedBannerAd cachedBannerAd, AdBannerWrapper adBannerWrapper) {
        this.cachedBannerAd = cachedBannerAd;
        bannerWrapper = adBannerWrapper;
    }

    @Override
    public final void onClick() {
        Logger.debug("MarketplaceCachedBannerAd - onClick() called");
        this.cachedBannerAd.adDisplay.clickEventStream.sendEvent(Boolean.TRUE);
    }

    /**
     * Closing the banner triggers nothing here.
     */
    @Override
    public final void onClose() {
    }

    @Override
    public final void onSizeChanged(int width, int height) {
        BannerWrapper.OnSizeChangeListener sizeChangeListener = this.bannerWrapper.sizeChangeListener;
        // The size-change listener may be unset, and in that case the new width and height are
        // dropped.
        if (sizeChangeListener != null) {
            sizeChangeListener.onSizeChange(width, height);
        }
    }
}
