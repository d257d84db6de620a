// Stand-in for the exchange SDK's com.fyber.marketplace.banner.listener.BannerAdListener, written from the SDK core's callers.
package com.fyber.marketplace.banner.listener;

public interface BannerAdListener {
    void onClick();

    void onClose();

    void onSizeChanged(int width, int height);
}
