// Stand-in for Pangle's com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener, written from the SDK core's callers.
package com.bytedance.sdk.openadsdk.api.interstitial;

public interface PAGInterstitialAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
