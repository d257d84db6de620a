// Stand-in for the exchange SDK's auction parameters (what MarketplaceBridge.getAuctionParameters gives), written from
// the SDK core's callers.
package com.fyber.marketplace.bridge.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device, app and SDK details an auction request carries, read from the app's context when
 * they are asked for. The device's location is not read, so its fields are null.
 */
public class AuctionParameters {
    /** The ad APIs the SDK renders: MRAID 1, 2 and 3 and OMID 1. */
    private static final List<Integer> SUPPORTED_APIS = Arrays.asList(3, 5, 6, 7);
    /** The video protocols the SDK plays: VAST 2, 3 and 4 (and their wrappers). */
    private static final List<Integer> SUPPORTED_PROTOCOLS = Arrays.asList(2, 3, 5, 6, 7, 8);
    private static final List<String> SUPPORTED_MIMES = Arrays.asList("video/mp4", "video/3gpp", "video/webm");
    /** Display (1), video (2) and rewarded video (4) ads. */
    private static final int SUPPORTED_TYPES = 1 | 2 | 4;

    public final String bundleId;
    public final boolean doNotTrack;
    public final List<Integer> supportedApis = SUPPORTED_APIS;
    public final List<Integer> supportedProtocols = SUPPORTED_PROTOCOLS;
    public final List<String> supportedMimes = SUPPORTED_MIMES;
    public final int height;
    public final int width;
    public final String language;
    public final String deviceModel;
    public final List<String> inputLanguages;
    public final String mobileCountryCode;
    public final String mobileNetworkCode;
    public final String network;
    @Nullable public final String latitudeLongitude = null;
    @Nullable public final Float verticalAccuracy = null;
    @Nullable public final Float horizontalAccuracy = null;
    @Nullable public final Long timeAccuracy = null;
    public final String carrier;
    public final int supportedTypesBitwise = SUPPORTED_TYPES;
    public final String appVersion;
    public final JSONObject marketplaceEntry = new JSONObject();

    AuctionParameters(Context context, String appId, String placementId, String sdkVersion) {
        bundleId = context.getPackageName();
        doNotTrack = false;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        height = metrics.heightPixels;
        width = metrics.widthPixels;
        Locale locale = Locale.getDefault();
        language = locale.getLanguage();
        inputLanguages = Collections.singletonList(locale.toLanguageTag());
        deviceModel = Build.MODEL;
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephony != null ? telephony.getNetworkOperator() : null;
        boolean hasOperator = operator != null && operator.length() > 3;
        mobileCountryCode = hasOperator ? operator.substring(0, 3) : null;
        mobileNetworkCode = hasOperator ? operator.substring(3) : null;
        carrier = telephony != null ? telephony.getNetworkOperatorName() : null;
        network = networkType(context);
        appVersion = appVersion(context);
        try {
            marketplaceEntry.put("app_id", appId);
            marketplaceEntry.put("placement_id", placementId);
            marketplaceEntry.put("sdk_version", sdkVersion);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** "wifi", "cellular" or another connection's name; null without a connection or the permission to see it. */
    private static String networkType(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity != null ? connectivity.getActiveNetworkInfo() : null;
            if (info == null || !info.isConnected()) {
                return null;
            }
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return "wifi";
                case ConnectivityManager.TYPE_MOBILE:
                    return "cellular";
                default:
                    return info.getTypeName().toLowerCase(Locale.ROOT);
            }
        } catch (SecurityException e) {
            return null;
        }
    }

    private static String appVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return null;
        }
    }
}
