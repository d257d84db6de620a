// Stand-in for the exchange SDK's com.fyber.marketplace.sdk.ads.LoadedAd, written from the SDK core's callers.
package com.fyber.marketplace.sdk.ads;

public interface LoadedAd {
}
