package com.fyber.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fyber.fairbid.user.UserInfo;

/**
 * Reads the user's privacy choices the app gave through UserInfo: the GDPR consent and its string
 * in the SDK preferences, the IAB US privacy string (CCPA) in the app's default preferences.
 */
public final class PrivacyStore {

    public final SharedPreferences sdkPreferences;
    public final SharedPreferences defaultPreferences;

    public PrivacyStore(Context context) {
        Context applicationContext = context.getApplicationContext();
        this.sdkPreferences = applicationContext.getSharedPreferences(UserInfo.SDK_PREFERENCES, Context.MODE_PRIVATE);
        this.defaultPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
    }

    /**
     * @return whether the user consented under the GDPR, null when the app did not tell
     */
    public Boolean getGdprConsent() {
        return sdkPreferences.contains(UserInfo.GDPR_CONSENT_KEY) ? sdkPreferences.getBoolean(UserInfo.GDPR_CONSENT_KEY, false) : null;
    }

    /**
     * @return whether the user consented under the LGPD; the app has no call to tell it, so it is
     * never known (null)
     */
    public Boolean getLgpdConsent() {
        return null;
    }

    /**
     * @return the consent as sent in requests: -1 when not known, 1 when given, 0 when refused
     */
    public static int toConsentValue(Boolean consent) {
        return consent == null ? -1 : consent ? 1 : 0;
    }

    /**
     * @return whether the user opted out of the sale of data under the CCPA (the third letter of
     * the US privacy string, e.g. "1YYN"), null without a string
     */
    public Boolean getCcpaOptOut() {
        String usPrivacy = defaultPreferences.getString(UserInfo.IAB_US_PRIVACY_STRING_KEY, null);
        if (usPrivacy == null || usPrivacy.length() < 3) {
            return null;
        }
        return Character.toUpperCase(usPrivacy.charAt(2)) == 'Y';
    }
}
