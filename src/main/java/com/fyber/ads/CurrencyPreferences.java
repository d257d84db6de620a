/*
 * Reads the default currency id for the current app from private shared preferences, through a
 * lazily created process-wide instance.
 */
package com.fyber.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.fyber.SdkRegistry;

public final class CurrencyPreferences {

    public static CurrencyPreferences instance;
    public final SharedPreferences preferences;
    public final SdkCredentials credentials;

    public CurrencyPreferences(Context context) {
        this.preferences = context.getSharedPreferences("FyberPreferences", 0);
        this.credentials = SdkRegistry.getInstance().getCredentials();
    }

    public static CurrencyPreferences getInstance(Context context) {
        // Double-checked creation: only the first caller's context is used, and contexts passed on
        // later calls are ignored.
        if (instance == null) {
            synchronized (CurrencyPreferences.class) {
                if (instance == null) {
                    instance = new CurrencyPreferences(context);
                }
            }
        }
        return instance;
    }

    public final String getDefaultCurrencyId() {
        // The key is suffixed with the registered app id, and an empty string is returned when
        // nothing is stored.
        return this.preferences.getString("DEFAULT_CURRENCY_ID_KEY_" + this.credentials.appId, "");
    }
}
