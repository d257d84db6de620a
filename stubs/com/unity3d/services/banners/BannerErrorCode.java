// Stand-in for Unity Ads' com.unity3d.services.banners.BannerErrorCode, written from the SDK core's callers.
package com.unity3d.services.banners;

public enum BannerErrorCode {
    UNKNOWN,
    NATIVE_ERROR,
    WEBVIEW_ERROR,
    NO_FILL
}
