package com.fyber.fairbid.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.fyber.ads.CacheTimingInfo;
import com.fyber.fairbid.user.UserInfo;

/**
 * The times the analytics events carry, kept in the SDK preferences: the init timestamp the server
 * gave at the last SDK start (-1 until one is known), and when the SDK was used before this
 * process. Expired means there is no init timestamp yet.
 */
public final class SdkDataHolder implements CacheTimingInfo {

    private static final String INIT_TIMESTAMP_KEY = "init_timestamp";
    private static final String LAST_USED_KEY = "last_used_timestamp";

    private final SharedPreferences preferences;
    private final long lastUsedTime;

    public SdkDataHolder(Context context) {
        this.preferences = context.getApplicationContext().getSharedPreferences(UserInfo.SDK_PREFERENCES, Context.MODE_PRIVATE);
        this.lastUsedTime = preferences.getLong(LAST_USED_KEY, -1);
        preferences.edit().putLong(LAST_USED_KEY, System.currentTimeMillis()).apply();
    }

    @Override
    public long getExpirationTime() {
        return preferences.getLong(INIT_TIMESTAMP_KEY, -1);
    }

    @Override
    public long getLastUsedTime() {
        return lastUsedTime;
    }

    @Override
    public boolean isExpired() {
        return getExpirationTime() == -1;
    }

    @Override
    public void setExpirationTime(long expirationTime) {
        preferences.edit().putLong(INIT_TIMESTAMP_KEY, expirationTime).apply();
    }
}
