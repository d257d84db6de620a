// Stand-in for the exchange SDK's com.fyber.marketplace.sdk.ads.FullscreenAdListener, written from the SDK core's callers.
package com.fyber.marketplace.sdk.ads;

public interface FullscreenAdListener {
    void onImpression();

    void onClick();

    void onClose();

    void onError(MarketplaceAdError adError);
}
