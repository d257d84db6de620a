// Stand-in for Amazon APS's com.amazon.device.ads.DTBAdBannerListener, written from the SDK core's callers.
// A listener overrides the callbacks it needs; the others are no-ops.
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
