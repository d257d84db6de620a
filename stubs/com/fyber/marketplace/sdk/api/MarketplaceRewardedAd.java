// Stand-in for the exchange SDK's com.fyber.marketplace.sdk.api.MarketplaceRewardedAd, written from the SDK core's callers.
package com.fyber.marketplace.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fyber.marketplace.ad.listener.AdError;
import com.fyber.marketplace.ad.listener.RewardedAdEventListener;

/**
 * A rewarded ad loaded from an auction response. It can be shown once; with no person watching,
 * it plays through: impression, reward, then it closes itself.
 */
public class MarketplaceRewardedAd implements MarketplaceAd, com.fyber.marketplace.bridge.api.MarketplaceRewardedAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean available = true;

    @Override
    public boolean isAvailable() {
        return available;
    }

    @Override
    public void show(Activity activity, RewardedAdEventListener listener) {
        if (!available || activity == null) {
            AdError error = new AdError(!available
                    ? "The rewarded ad was already shown and is no longer available"
                    : "There is no activity to show the rewarded ad in");
            mainHandler.post(() -> listener.onError(error));
            return;
        }
        available = false;
        mainHandler.post(listener::onImpression);
        mainHandler.post(listener::onReward);
        mainHandler.post(listener::onClose);
    }
}
