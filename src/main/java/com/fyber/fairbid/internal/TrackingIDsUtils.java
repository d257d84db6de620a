package com.fyber.fairbid.internal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The ids that tie reports together: the install id, kept in the app's preferences for as long
 * as the app is installed, and the id of this SDK session, new in each process.
 */
public final class TrackingIDsUtils {

    private final Context context;
    public final String sdkSessionId = UUID.randomUUID().toString();
    /**
     * When this SDK session started (wall-clock milliseconds).
     */
    public final long startTimestamp = System.currentTimeMillis();
    private String installId;

    public TrackingIDsUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * @return the install id, made and stored on the first call after the app is installed
     */
    public synchronized String getInstallId() {
        if (installId == null) {
            SharedPreferences preferences = context.getSharedPreferences("sdk_tracking_ids", Context.MODE_PRIVATE);
            installId = preferences.getString("install_id", null);
            if (installId == null) {
                installId = UUID.randomUUID().toString();
                preferences.edit().putString("install_id", installId).apply();
            }
        }
        return installId;
    }
}
