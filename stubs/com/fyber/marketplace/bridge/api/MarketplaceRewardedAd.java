// Stand-in for the exchange SDK's com.fyber.marketplace.bridge.api.MarketplaceRewardedAd, written from the SDK core's callers.
package com.fyber.marketplace.bridge.api;

import android.app.Activity;

import com.fyber.marketplace.ad.listener.RewardedAdEventListener;

public interface MarketplaceRewardedAd {
    boolean isAvailable();

    void show(Activity activity, RewardedAdEventListener listener);
}
