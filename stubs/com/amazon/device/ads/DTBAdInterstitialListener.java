// Stand-in for Amazon APS's com.amazon.device.ads.DTBAdInterstitialListener, written from the SDK core's callers.
// A listener overrides the callbacks it needs; the others are no-ops.
package com.amazon.device.ads;

import android.view.View;

public interface DTBAdInterstitialListener {
    default void onAdLoaded(View adView) {
    }

    default void onAdFailed(View adView) {
    }

    default void onAdOpen(View adView) {
    }

    default void onAdClicked(View adView) {
    }

    default void onVideoCompleted(View adView) {
    }

    default void onAdClosed(View adView) {
    }
}
