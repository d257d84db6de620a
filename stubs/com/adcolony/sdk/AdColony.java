// Stand-in for AdColony's com.adcolony.sdk.AdColony, written from the SDK core's callers.
package com.adcolony.sdk;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AdColony {
    private static final String TAG = "AdColony";
    private static final String SDK_VERSION = "4.8.0";
    private static volatile String appId;

    /** Starts AdColony for the app appId; false, and not started, for an empty app id. */
    public static boolean configure(Application application, String appId) {
        if (application == null || appId == null || appId.isEmpty()) {
            Log.w(TAG, "AdColony not configured: " + (application == null ? "no application" : "the app id is empty"));
            return false;
        }
        AdColony.appId = appId;
        return true;
    }

    public static String getSDKVersion() {
        return SDK_VERSION;
    }

    /**
     * Requests a banner for zoneId; the answer reaches listener on the main thread. A request before AdColony is
     * configured, with no zone id, or with an "adm" option holding no markup, is not filled. Returns false when
     * there is no listener to answer.
     */
    public static boolean requestAdView(String zoneId, AdColonyAdViewListener listener, AdColonyAdSize size,
                                        AdColonyAdOptions options) {
        if (listener == null) {
            return false;
        }
        String markup = options != null ? options.options.get("adm") : null;
        String reason = null;
        if (appId == null) {
            reason = "AdColony is not configured";
        } else if (zoneId == null || zoneId.isEmpty()) {
            reason = "the zone id is empty";
        } else if (markup != null && markup.isEmpty()) {
            reason = "the ad markup is empty";
        }
        String notFilled = reason;
        new Handler(Looper.getMainLooper()).post(() -> {
            Context context = notFilled == null ? applicationContext() : null;
            if (context == null) {
                Log.w(TAG, "Ad view request for zone " + zoneId + " not filled: "
                        + (notFilled != null ? notFilled : "no application context"));
                listener.onRequestNotFilled(new AdColonyZone());
            } else {
                listener.onRequestFilled(new AdColonyAdView(context, listener));
            }
        });
        return true;
    }

    /** requestAdView takes no context, so the view is built in the running application's context. */
    private static Context applicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
