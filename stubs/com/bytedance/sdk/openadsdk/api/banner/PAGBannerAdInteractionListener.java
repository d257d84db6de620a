// Stand-in for Pangle's com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener, written from the SDK core's callers.
package com.bytedance.sdk.openadsdk.api.banner;

public interface PAGBannerAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
