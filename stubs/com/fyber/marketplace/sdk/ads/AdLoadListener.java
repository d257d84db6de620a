// Stand-in for the exchange SDK's com.fyber.marketplace.sdk.ads.AdLoadListener, written from the SDK core's callers.
package com.fyber.marketplace.sdk.ads;

/**
 * Banner loads report through onLoadSuccess/onLoadFailed, interstitial loads through
 * onAdLoaded/onLoadError; each listener overrides only its own pair.
 */
public interface AdLoadListener {
    default void onLoadSuccess(LoadedAd ad) {
    }

    default void onLoadFailed(FailureCode error) {
    }

    default void onAdLoaded(MarketplaceAd ad) {
    }

    default void onLoadError(FailureCode error) {
    }
}
