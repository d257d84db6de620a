/*
 * Static helpers for ad display and sizing: mapAdError turns an ad SDK error code into a
 * DisplayResult.Error, hashedDeviceId derives an uppercase hex MD5 of the device's Android ID (or
 * of the literal "emulator"), and pickBannerSize chooses an AdSize from banner options and screen
 * metrics. The methods share no state and can be called in any order; every method is static, so
 * INSTANCE is never needed to call them.
 */
package com.fyber.ads;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import com.fyber.fairbid.ads.banner.BannerSize;
import com.fyber.fairbid.ads.banner.internal.InternalBannerOptions;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Locale;

public final class AdHelpers {
    public static final AdHelpers INSTANCE = new AdHelpers();

    /**
     * Returns a new error object on every call; a null error or an unlisted code yields
     * INTERNAL_ERROR with "Unknown", while code 0 yields INTERNAL_ERROR with a different message.
     */
    public static DisplayResult.Error mapAdError(AdError error) {
        Integer code = error != null ? error.getCode() : null;

        // The outer test singles out code 0 first; otherwise the chain checks 1 to 4 in turn, so
        // code 2 becomes NOT_READY, code 4 becomes AD_EXPIRED and code 7 falls through to Unknown.
        return code == null || !(code == 0) ? code != null && code == 1 ? new DisplayResult.Error(DisplayResult.ErrorType.AD_REUSED, "The rewarded ad has already been shown. RewardedAd objects are one-time use objects and can only be shown once. Instantiate and load a new RewardedAd to display a new ad", null) : code != null && code == 2 ? new DisplayResult.Error(DisplayResult.ErrorType.NOT_READY, "The ad has not been successfully loaded", null) : code != null && code == 3 ? new DisplayResult.Error(DisplayResult.ErrorType.APP_NOT_FOREGROUND, "The ad can not be shown when the app is not in foreground", null) : code != null && code == 4 ? new DisplayResult.Error(DisplayResult.ErrorType.AD_EXPIRED, "There was an error on show", null) : new DisplayResult.Error(DisplayResult.ErrorType.INTERNAL_ERROR, "Unknown", null) : new DisplayResult.Error(DisplayResult.ErrorType.INTERNAL_ERROR, "Something happened internally", null);
    }

    public static String hashedDeviceId(Context context) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        ContentResolver contentResolver = context.getContentResolver();
        String emulatorId = "emulator";
        String hash = null;
        // A missing resolver and an unset setting both leave androidId null, which sends it to the
        // emulator fallback below.
        String androidId = contentResolver == null ? null : Settings.Secure.getString(contentResolver, "android_id");
        if (androidId != null) {
            String device = Build.DEVICE;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(device, "DEVICE");
            // Case-sensitive prefix test: a real ID is still replaced by "emulator" when
            // Build.DEVICE begins with generic, so all such devices hash to the same value.
            if (kotlin.text.StringsKt.startsWith(device, "generic", false)) {
                androidId = emulatorId;
            }
        } else {
            androidId = emulatorId;
        }
        // Up to two attempts are made when MD5 is unavailable; after both fail, or on
        // ArithmeticException, the method returns null.
        int i = 0;
        while (true) {
            if (i >= 2) {
                return hash;
            }
            try {
                MessageDigest instance = MessageDigest.getInstance("MD5");
                byte[] bytes = androidId.getBytes(kotlin.text.Charsets.UTF_8);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
                instance.update(bytes);
                kotlin.jvm.internal.StringCompanionObject stringCompanion = kotlin.jvm.internal.StringCompanionObject.INSTANCE;
                // BigInteger with signum 1 reads the 16-byte digest as non-negative, and %032X
                // left-pads with zeros, so a digest starting with a zero byte still gives 32
                // uppercase hex digits rather than 30.
                hash = String.format(Locale.US, "%032X", Arrays.copyOf(new Object[]{new BigInteger(1, instance.digest())}, 1));
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(hash, "format(locale, format, *args)");
                return hash;
            } catch (NoSuchAlgorithmException e) {
                i++;
            } catch (ArithmeticException e) {
                return hash;
            }
        }
    }

    /**
     * MREC wins whether or not the banner is adaptive; otherwise adaptive options give an anchored
     * adaptive size and the rest pick LEADERBOARD or BANNER by screen class. Null options behave
     * as non-adaptive.
     */
    public static AdSize pickBannerSize(Activity activity, DeviceScreen deviceScreen, InternalBannerOptions internalBannerOptions) {
        AdSize adSize;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(deviceScreen, "screenUtils");
        BannerSize bannerSize = internalBannerOptions != null ? internalBannerOptions.getBannerSize() : null;
        if (bannerSize == BannerSize.MREC) {
            AdSize adSize2 = AdSize.MEDIUM_RECTANGLE;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(adSize2, "MEDIUM_RECTANGLE");
            return adSize2;
        }
        deviceScreen.getClass();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(outMetrics);
        // density converts pixels to dp for the adaptive size calls; both metric reads query the
        // same default display.
        float density = outMetrics.density;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
        Display defaultDisplay2 = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics2 = new DisplayMetrics();
        defaultDisplay2.getMetrics(outMetrics2);
        float f = (float) outMetrics2.widthPixels;
        if (internalBannerOptions != null && internalBannerOptions.isAdaptive()) {
            AdSize currentOrientationAnchoredAdaptiveBannerAdSize = null;
            String str = "{\n            val adWidt…ivity, adWidth)\n        }";
            View container = internalBannerOptions.getContainer();
            if (container != null) {
                // Width in dp is truncated toward zero: a 1080 px container at density 2.75 gives
                // 392.7, passed as 392.
                currentOrientationAnchoredAdaptiveBannerAdSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) (((float) container.getWidth()) / density));
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(currentOrientationAnchoredAdaptiveBannerAdSize, str);
            }
            // Without a container the full screen width is used instead, e.g. 1440 px at density
            // 3.5 gives 411.4, passed as 411.
            if (currentOrientationAnchoredAdaptiveBannerAdSize == null) {
                currentOrientationAnchoredAdaptiveBannerAdSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) (f / density));
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(currentOrientationAnchoredAdaptiveBannerAdSize, str);
            }
            return currentOrientationAnchoredAdaptiveBannerAdSize;
        } else if (deviceScreen.isLargeScreen()) {
            adSize = AdSize.LEADERBOARD;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(adSize, "{\n            if (screen…R\n            }\n        }");
            return adSize;
        } else {
            adSize = AdSize.BANNER;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(adSize, "{\n            if (screen…R\n            }\n        }");
            return adSize;
        }
    }
}
