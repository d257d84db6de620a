// Stand-in for HyprMX's com.hyprmx.android.sdk.banner.HyprMXBannerListener, written from the SDK core's callers.
package com.hyprmx.android.sdk.banner;

import com.hyprmx.android.sdk.utility.HyprMXErrors;

public interface HyprMXBannerListener {
    void onAdLoaded(HyprMXBannerView view);

    void onAdFailedToLoad(HyprMXBannerView view, HyprMXErrors hyprMXError);

    void onAdClicked(HyprMXBannerView view);
}
