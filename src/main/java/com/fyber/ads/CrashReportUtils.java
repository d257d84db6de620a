/*
 * Serializes a crash event's data to JSON and keeps it under the single "report" key, so each
 * stored report replaces the one before it.
 */
package com.fyber.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.fyber.fairbid.internal.Logger;

import org.json.JSONException;

/**
 * Keeps the last crash report in the app's preferences until it has been sent.
 */
public final class CrashReportUtils {
    public final SharedPreferences preferences;

    public CrashReportUtils(Context context) {
        this.preferences = context.getSharedPreferences("fairbid_crash_report", Context.MODE_PRIVATE);
    }

    public void storeReport(AnalyticsEvent event) {
        try {
            // If the conversion throws, nothing is written and any earlier report stays stored.
            String report = NetworkStatusReporter.toJsonObject(event.getData()).toString();
            // apply() updates the in-memory preferences at once and writes them to disk in the
            // background.
            preferences.edit().putString("report", report).apply();
        } catch (JSONException e) {
            Logger.debug("CrashReportUtils - the report could not be stored: " + e.getMessage());
        }
    }

    public void clearReport() {
        preferences.edit().remove("report").apply();
    }
}
