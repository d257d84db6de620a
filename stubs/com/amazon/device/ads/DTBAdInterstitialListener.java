// Stand-in for Amazon APS's com.amazon.device.ads.DTBAdInterstitialListener, written from the SDK core's callers.
// The project's listeners override no callback yet, so the callbacks DTBAdInterstitial drives are default no-ops.
package com.amazon.device.ads;

import android.view.View;

public interface DTBAdInterstitialListener {
    default void onAdLoaded(View adView) {
    }

    default void onAdFailed(View adView) {
    }
}
