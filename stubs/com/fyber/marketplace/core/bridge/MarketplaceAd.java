// Stand-in for the exchange SDK's com.fyber.marketplace.core.bridge.MarketplaceAd, written from the SDK core's callers.
package com.fyber.marketplace.core.bridge;

import android.app.Activity;

import com.fyber.marketplace.sdk.ads.FullscreenAdListener;

public interface MarketplaceAd {
    boolean isAvailable();

    void show(Activity activity, FullscreenAdListener listener);
}
