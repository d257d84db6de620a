// Stand-in for Vungle's com.vungle.warren.NativeAdListener, written from the mediation layer's callers.
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface NativeAdListener {
    void onNativeAdLoaded(NativeAd nativeAd);

    void onAdLoadError(String placementId, VungleException exception);

    void onAdPlayError(String placementId, VungleException exception);

    void onAdClick(String placementId);

    void onAdLeftApplication(String placementId);

    void creativeId(String creativeId);

    void onAdImpression(String placementId);
}
