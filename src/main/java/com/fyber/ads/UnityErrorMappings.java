/*
 * Builds three lookup tables, one for each Unity Ads error enum, that turn a constant's ordinal
 * into a small case number for switch statements. Each table is sized to its enum's constant
 * count, so every ordinal is a valid index. Constants not listed keep the default 0. Each
 * assignment sits in its own try block: a constant missing from the library loaded at runtime
 * raises NoSuchFieldError, which leaves only that slot at 0 while the rest of the table still
 * builds.
 */
package com.fyber.ads;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorCode;

/**
 * Ordinal lookup tables used when switching over the Unity Ads error enums
 *
 */
public final class UnityErrorMappings {
    /**
     * Indexed by BannerErrorCode ordinal. It holds 1 to 4 in the order the try blocks appear, so
     * NO_FILL gives 3 and UNKNOWN gives 4.
     */
    public static final int[] $SwitchMap$com$unity3d$services$banners$BannerErrorCode;
    public static final int[] $SwitchMap$com$unity3d$ads$UnityAds$UnityAdsLoadError;
    public static final int[] $SwitchMap$com$unity3d$ads$UnityAds$UnityAdsShowError;

    static {
        // Sizing by values().length, not by the number of mapped constants, keeps newer enum
        // constants in range; they simply read 0.
        int[] bannerErrors = new int[BannerErrorCode.values().length];
        try {
            bannerErrors[BannerErrorCode.WEBVIEW_ERROR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            bannerErrors[BannerErrorCode.NATIVE_ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            bannerErrors[BannerErrorCode.NO_FILL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            bannerErrors[BannerErrorCode.UNKNOWN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$unity3d$services$banners$BannerErrorCode = bannerErrors;
        // Load errors are numbered 1 to 5, so TIMEOUT gives 5.
        int[] loadErrors = new int[UnityAds.UnityAdsLoadError.values().length];
        try {
            loadErrors[UnityAds.UnityAdsLoadError.NO_FILL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            loadErrors[UnityAds.UnityAdsLoadError.INITIALIZE_FAILED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            loadErrors[UnityAds.UnityAdsLoadError.INTERNAL_ERROR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            loadErrors[UnityAds.UnityAdsLoadError.INVALID_ARGUMENT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            loadErrors[UnityAds.UnityAdsLoadError.TIMEOUT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$unity3d$ads$UnityAds$UnityAdsLoadError = loadErrors;
        // Show errors are numbered 1 to 8. INVALID_ARGUMENT gives 5 here but 4 in the load table,
        // so the tables cannot be swapped for each other.
        int[] showErrors = new int[UnityAds.UnityAdsShowError.values().length];
        try {
            showErrors[UnityAds.UnityAdsShowError.NOT_INITIALIZED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            showErrors[UnityAds.UnityAdsShowError.NOT_READY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            showErrors[UnityAds.UnityAdsShowError.NO_CONNECTION.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            showErrors[UnityAds.UnityAdsShowError.ALREADY_SHOWING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            showErrors[UnityAds.UnityAdsShowError.INVALID_ARGUMENT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            showErrors[UnityAds.UnityAdsShowError.VIDEO_PLAYER_ERROR.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            showErrors[UnityAds.UnityAdsShowError.INTERNAL_ERROR.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            showErrors[UnityAds.UnityAdsShowError.TIMEOUT.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$unity3d$ads$UnityAds$UnityAdsShowError = showErrors;
    }
}
