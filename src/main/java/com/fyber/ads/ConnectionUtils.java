package com.fyber.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class ConnectionUtils {
    private ConnectionUtils() {
    }

    /**
     * The kind of the active network: "wifi", "cellular", "ethernet", "other", "none" without
     * one, or "unknown" when the app may not read the network state.
     */
    @SuppressWarnings("deprecation")
    public static String connectionType(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
            if (info == null || !info.isConnected()) {
                return "none";
            }
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return "wifi";
                case ConnectivityManager.TYPE_MOBILE:
                    return "cellular";
                case ConnectivityManager.TYPE_ETHERNET:
                    return "ethernet";
                default:
                    return "other";
            }
        } catch (SecurityException e) {
            return "unknown";
        }
    }
}
