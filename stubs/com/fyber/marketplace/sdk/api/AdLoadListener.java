// Stand-in for the exchange SDK's com.fyber.marketplace.sdk.api.AdLoadListener, written from the SDK core's callers.
package com.fyber.marketplace.sdk.api;

public interface AdLoadListener {
    void onAdLoaded(MarketplaceAd ad);

    void onAdLoadFailed(AdLoadError adLoadError);
}
