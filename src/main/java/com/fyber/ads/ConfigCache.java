/*
 * Persists the latest config response as a JSON string in the app-private shared preferences file
 * named com.fyber.fairbid.sdk.
 */
package com.fyber.ads;

import android.content.Context;
import android.content.SharedPreferences;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class ConfigCache {
    public final SharedPreferences preferences;

    public ConfigCache(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.fyber.fairbid.sdk", 0);
        Intrinsics.checkExpressionValueIsNotNull(sharedPreferences, "context.getSharedPrefere\u2026EY, Context.MODE_PRIVATE)");
        this.preferences = sharedPreferences;
    }

    public final void saveConfig(JSONObject response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        // Written under the key config.cache, replacing any earlier value; apply() commits
        // asynchronously, so the write may still be pending when this returns.
        this.preferences.edit().putString("config.cache", response.toString()).apply();
    }
}
