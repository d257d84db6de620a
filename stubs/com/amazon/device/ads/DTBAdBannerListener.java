// Stand-in for Amazon APS's com.amazon.device.ads.DTBAdBannerListener, written from the SDK core's callers.
// The project's listener overrides no callback yet, so the callbacks DTBAdView drives are default no-ops.
package com.amazon.device.ads;

import android.view.View;

public interface DTBAdBannerListener {
    default void onAdLoaded(View adView) {
    }

    default void onAdFailed(View adView) {
    }

    default void onAdClicked(View adView) {
    }
}
