// Stand-in for the exchange SDK's com.fyber.banner.api.view.BannerAd, written from the SDK core's callers.
package com.fyber.banner.api.view;

public interface BannerAd {
    void destroy();

    boolean canRefresh();

    /** The banner's width in pixels, 0 while it is not laid out. */
    int getWidth();

    /** The banner's height in pixels, 0 while it is not laid out. */
    int getHeight();
}
