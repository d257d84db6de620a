// Stand-in for Unity Ads' com.unity3d.ads.IUnityAdsInitializationListener, written from the SDK core's callers.
package com.unity3d.ads;

public interface IUnityAdsInitializationListener {
    void onInitializationComplete();

    void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message);
}
