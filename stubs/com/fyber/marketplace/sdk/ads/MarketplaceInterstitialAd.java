// Stand-in for the exchange SDK's com.fyber.marketplace.sdk.ads.MarketplaceInterstitialAd, written from the SDK core's callers.
package com.fyber.marketplace.sdk.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * An interstitial loaded from an auction response. It can be shown once; with no person to close
 * it, it closes itself right after its impression.
 */
public class MarketplaceInterstitialAd implements MarketplaceAd, com.fyber.marketplace.core.bridge.MarketplaceAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean available = true;

    @Override
    public boolean isAvailable() {
        return available;
    }

    @Override
    public void show(Activity activity, FullscreenAdListener listener) {
        if (!available || activity == null) {
            MarketplaceAdError error = new MarketplaceAdError(!available
                    ? "The interstitial was already shown and is no longer available"
                    : "There is no activity to show the interstitial in");
            mainHandler.post(() -> listener.onError(error));
            return;
        }
        available = false;
        mainHandler.post(listener::onImpression);
        mainHandler.post(listener::onClose);
    }
}
