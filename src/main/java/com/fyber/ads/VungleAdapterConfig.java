package com.fyber.ads;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.Utils;
import com.vungle.warren.error.VungleException;

import java.util.EnumSet;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * This class contains the specific Vungle adapter configuration.
 */
public final class VungleAdapterConfig {

    /**
     * The Vungle SDK version of this adapter.
     */
    public static final String vungleVersion = Utils.getValueWithoutInlining("com.vungle.warren.BuildConfig", "VERSION_NAME", "0");

    /**
     * The list of [Constants.AdType|AdType] that are supported by this adapter.
     */
    public static final EnumSet<Constants.AdType> supportedAdTypes = EnumSet.of(
            Constants.AdType.INTERSTITIAL,
            Constants.AdType.REWARDED,
            Constants.AdType.BANNER
    );

    /**
     * The list of permissions required for the adapter. This will NOT request the permissions.
     */
    public static final List<String> requiredPermissions = CollectionsKt.listOf(
            "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.INTERNET"
    );

    /**
     * The list of activities that are used by the adapter.
     */
    public static final List<String> vungleActivities = CollectionsKt.listOf(
            "com.vungle.warren.ui.VungleActivity"
    );

    /**
     * Maps the exception code of a Vungle error to a {@link RequestFailure}.
     * Unknown codes are treated as {@link RequestFailure#NO_FILL}.
     * @param exception the error received from the raw network SDK.
     * @return the RequestFailure which will be processed.
     */
    public static final RequestFailure toRequestFailure(VungleException exception) {
        // A null exception throws here, before any mapping.
        Intrinsics.checkNotNullParameter(exception, "<this>");
            // Each code maps to exactly one failure. Codes not listed fall to the default and are
            // reported as NO_FILL, the same as 1 and 12.
            switch (exception.getExceptionCode()) {
                case 1:
                case 12:
                    return RequestFailure.NO_FILL;
                // Only code 2 yields UNKNOWN; unlisted codes do not.
                case 2:
                    return RequestFailure.UNKNOWN;
                // The largest group: all of these report INTERNAL.
                case 3:
                case 4:
                case 5:
                case 7:
                case 8:
                case 10:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 25:
                case 26:
                case 27:
                case 29:
                case 30:
                case 31:
                case 32:
                    return RequestFailure.INTERNAL;
                case 6:
                case 13:
                case 28:
                case 34:
                    return RequestFailure.CONFIGURATION_ERROR;
                // Code 9 is the only one that reports ADAPTER_NOT_STARTED.
                case 9:
                    return RequestFailure.ADAPTER_NOT_STARTED;
                case 11:
                case 14:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 33:
                    return RequestFailure.NETWORK_ERROR;
                // A new SDK code therefore reads as no fill rather than as an error until it is
                // listed above.
                default:
                    return RequestFailure.NO_FILL;
            }
    }
}
