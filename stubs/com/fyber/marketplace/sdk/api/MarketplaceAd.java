// Stand-in for the exchange SDK's com.fyber.marketplace.sdk.api.MarketplaceAd, written from the SDK core's callers.
package com.fyber.marketplace.sdk.api;

public interface MarketplaceAd {
}
