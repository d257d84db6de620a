// Stand-in for the exchange SDK's com.fyber.marketplace.core.bridge.MarketplaceBridge, written from the SDK core's callers.
package com.fyber.marketplace.core.bridge;

import com.fyber.marketplace.sdk.ads.AdLoadListener;
import com.fyber.marketplace.sdk.ads.FailureCode;
import com.fyber.marketplace.sdk.ads.MarketplaceInterstitialAd;

import java.util.Map;

import org.json.JSONObject;

/** Loads interstitials from an auction response, checked as the rewarded bridge checks it. */
public class MarketplaceBridge extends com.fyber.marketplace.bridge.api.MarketplaceBridge {
    public void load(String placementId, JSONObject body, Map<String, String> headers, AdLoadListener listener) {
        FailureCode failure = validate(placementId, body, headers);
        mainHandler.post(() -> {
            if (failure == null) {
                listener.onAdLoaded(new MarketplaceInterstitialAd());
            } else {
                listener.onLoadError(failure);
            }
        });
    }
}
