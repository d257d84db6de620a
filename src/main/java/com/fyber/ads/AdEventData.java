package com.fyber.ads;

import android.content.SharedPreferences;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Install metrics: when the app (in this version) and the SDK (ever, and in this version) were
 * first started, as the server's init timestamps of those starts.
 */
public final class AdEventData {
    public final Storage storage;

    public AdEventData(Storage storage) {
        this.storage = storage;
    }

    /**
     * The timestamps known so far; one not recorded yet is null.
     */
    public Map<String, ?> getEventData() {
        Map<String, Object> data = new LinkedHashMap<>();
        for (String key : new String[]{"first_app_version_start_timestamp", "first_sdk_start_timestamp", "first_sdk_version_start_timestamp"}) {
            long value = storage.preferences.getLong(key, -1);
            data.put(key, value == -1 ? null : value);
        }
        return data;
    }

    /**
     * The preferences the timestamps are kept in; -1 stands for one not recorded.
     */
    public static final class Storage {
        public final SharedPreferences preferences;

        public Storage(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public void setFirstAppVersionStartTimestamp(long timestamp) {
            preferences.edit().putLong("first_app_version_start_timestamp", timestamp).apply();
        }

        public void setFirstSdkStartTimestamp(long timestamp) {
            preferences.edit().putLong("first_sdk_start_timestamp", timestamp).apply();
        }

        public void setFirstSdkVersionStartTimestamp(long timestamp) {
            preferences.edit().putLong("first_sdk_version_start_timestamp", timestamp).apply();
        }
    }
}
