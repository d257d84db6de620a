// Stand-in for the exchange SDK's com.fyber.marketplace.sdk.ads.MarketplaceAdError, written from the SDK core's callers.
package com.fyber.marketplace.sdk.ads;

public class MarketplaceAdError {
    private final String message;

    public MarketplaceAdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
