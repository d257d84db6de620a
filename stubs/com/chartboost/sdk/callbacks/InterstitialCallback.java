// Stand-in for Chartboost's com.chartboost.sdk.callbacks.InterstitialCallback, written from the SDK core's and the mediation layer's callers.
package com.chartboost.sdk.callbacks;

public interface InterstitialCallback extends DismissibleAdCallback {
}
