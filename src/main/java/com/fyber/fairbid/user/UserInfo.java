package com.fyber.fairbid.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;

import java.util.Calendar;
import java.util.Date;

/**
 * What the app tells the SDK about its user, sent with ad requests: id, gender, age, location,
 * whether the user is a child, and the privacy consents.
 */
public final class UserInfo {

    /**
     * The SDK's own preferences, where the GDPR consent is kept.
     */
    public static final String SDK_PREFERENCES = "com.fyber.fairbid.sdk";
    public static final String GDPR_CONSENT_KEY = "gdpr_consent";
    public static final String GDPR_CONSENT_STRING_KEY = "gdpr_consent_string";
    /**
     * The IAB key of the US privacy string, kept in the app's default preferences.
     */
    public static final String IAB_US_PRIVACY_STRING_KEY = "IABUSPrivacy_String";

    private static volatile String userId;
    private static volatile Gender gender = Gender.UNKNOWN;
    private static volatile Date birthDate;
    private static volatile Location location;
    private static volatile boolean child;

    private UserInfo() {
    }

    public static void setUserId(String id) {
        userId = id;
    }

    /**
     * @return the user id as the app set it
     */
    public static String getRawUserId() {
        return userId;
    }

    /**
     * @return the user id, null when the app set none or an empty one
     */
    public static String getUserId() {
        String id = userId;
        return id == null || id.length() == 0 ? null : id;
    }

    public static void setGender(Gender value) {
        gender = value != null ? value : Gender.UNKNOWN;
    }

    public static Gender getGender() {
        return gender;
    }

    public static void setBirthDate(Date date) {
        birthDate = date;
    }

    /**
     * @return the age in whole years from the birth date, null when no birth date is set
     */
    public static Integer getAgeFromBirthdate() {
        Date date = birthDate;
        if (date == null) {
            return null;
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(date);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    public static void setLocation(Location value) {
        location = value;
    }

    public static Location getLocation() {
        return location;
    }

    public static void setIsChild(boolean isChild) {
        child = isChild;
    }

    /**
     * @return whether the app flagged its user as a child
     */
    public static boolean isChild() {
        return child;
    }

    public static void setGdprConsent(boolean consent, Context context) {
        sdkPreferences(context).edit().putBoolean(GDPR_CONSENT_KEY, consent).apply();
    }

    public static void setGdprConsentString(String consentString, Context context) {
        sdkPreferences(context).edit().putString(GDPR_CONSENT_STRING_KEY, consentString).apply();
    }

    /**
     * A null string removes the one kept before.
     */
    public static void setIabUsPrivacyString(String usPrivacyString, Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        if (usPrivacyString == null) {
            editor.remove(IAB_US_PRIVACY_STRING_KEY);
        } else {
            editor.putString(IAB_US_PRIVACY_STRING_KEY, usPrivacyString);
        }
        editor.apply();
    }

    private static SharedPreferences sdkPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(SDK_PREFERENCES, Context.MODE_PRIVATE);
    }
}
