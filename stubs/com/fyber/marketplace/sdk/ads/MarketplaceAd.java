// Stand-in for the exchange SDK's com.fyber.marketplace.sdk.ads.MarketplaceAd, written from the SDK core's callers.
package com.fyber.marketplace.sdk.ads;

public interface MarketplaceAd {
}
