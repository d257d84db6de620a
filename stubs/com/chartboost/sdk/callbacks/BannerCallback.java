// Stand-in for Chartboost's com.chartboost.sdk.callbacks.BannerCallback, written from the mediation layer's callers.
package com.chartboost.sdk.callbacks;

public interface BannerCallback extends AdCallback {
}
