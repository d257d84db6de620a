// Stand-in for the exchange SDK's com.fyber.marketplace.sdk.bridge.MarketplaceBridge, written from the SDK core's callers.
package com.fyber.marketplace.sdk.bridge;

import com.fyber.marketplace.sdk.ads.AdLoadListener;
import com.fyber.marketplace.sdk.ads.BannerAd;
import com.fyber.marketplace.sdk.ads.FailureCode;

import java.util.Map;

import org.json.JSONObject;

/** Loads banners from an auction response, checked as the rewarded bridge checks it. */
public class MarketplaceBridge extends com.fyber.marketplace.core.bridge.MarketplaceBridge {
    public void loadBanner(String placementId, JSONObject body, Map<String, String> headers, AdLoadListener listener) {
        FailureCode failure = validate(placementId, body, headers);
        mainHandler.post(() -> {
            if (failure == null) {
                listener.onLoadSuccess(new BannerAd());
            } else {
                listener.onLoadFailed(failure);
            }
        });
    }
}
