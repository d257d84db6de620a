package com.fyber.fairbid.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Helpers for the device, the app and JSON. The instance methods are the device checks; the rest
 * are static.
 */
public class Utils {

    /**
     * The clock of the SDK core: wall-clock time in milliseconds.
     */
    public static class ClockHelper {

        public static long getCurrentTimeMillis() {
            return System.currentTimeMillis();
        }

        public long getTime() {
            return getCurrentTimeMillis();
        }
    }

    public boolean isRunningOnAmazonDevice() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public boolean isEmulator() {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || model.contains("Emulator") || model.contains("Android SDK built for")
                || "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE);
    }

    /**
     * @return the JSON object under key, or an empty one when there is none
     */
    public static JSONObject getJSONEntryOrEmpty(JSONObject json, String key) {
        JSONObject entry = json != null ? json.optJSONObject(key) : null;
        return entry != null ? entry : new JSONObject();
    }

    /**
     * @return the JSON indented by 2, or its plain text when it cannot be indented
     */
    public static String safeJsonPrettyPrint(JSONObject json) {
        if (json == null) {
            return "null";
        }
        try {
            return json.toString(2);
        } catch (JSONException e) {
            return json.toString();
        }
    }

    public static boolean isDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
    }

    /**
     * @return the country code of the mobile network, else of the SIM card; null when neither is
     * known
     */
    public static String getCountryIso(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return null;
        }
        String countryIso = telephonyManager.getNetworkCountryIso();
        if (TextUtils.isEmpty(countryIso)) {
            countryIso = telephonyManager.getSimCountryIso();
        }
        return TextUtils.isEmpty(countryIso) ? null : countryIso;
    }

    /**
     * @return the first locale of the app's configuration, null when there is none
     */
    public static Locale getLocale(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return configuration.getLocales().isEmpty() ? null : configuration.getLocales().get(0);
        }
        return configuration.locale;
    }

    /**
     * @return whether the app's manifest declares the activity class
     */
    public static boolean activityExistsInPackage(Context context, Class<?> activityClass) {
        try {
            context.getPackageManager().getActivityInfo(new ComponentName(context, activityClass), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * @return the digest of the UTF-8 text in lower-case hex, or null when the algorithm is not
     * available
     */
    public static String generateDigestForString(String text, String algorithm) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(String.format(Locale.ENGLISH, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * Reads a static field at run time, so a constant of another library (such as its BuildConfig
     * version) is not inlined at compile time.
     *
     * @return the field's value as text, or defaultValue when the class or field is missing
     */
    public static String getValueWithoutInlining(String className, String fieldName, String defaultValue) {
        try {
            Object value = Class.forName(className).getField(fieldName).get(null);
            return value != null ? value.toString() : defaultValue;
        } catch (Throwable t) {
            return defaultValue;
        }
    }
}
