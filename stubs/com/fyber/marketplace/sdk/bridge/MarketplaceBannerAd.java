// Stand-in for the exchange SDK's com.fyber.marketplace.sdk.bridge.MarketplaceBannerAd, written from the SDK core's callers.
package com.fyber.marketplace.sdk.bridge;

import android.view.ViewGroup;

import com.fyber.banner.api.view.BannerAd;
import com.fyber.marketplace.banner.listener.BannerAdListener;

public interface MarketplaceBannerAd extends BannerAd {
    void show(ViewGroup container, BannerAdListener listener);
}
