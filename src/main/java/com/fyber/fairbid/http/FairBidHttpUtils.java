package com.fyber.fairbid.http;

import android.os.Build;
import android.security.NetworkSecurityPolicy;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class FairBidHttpUtils {
    private FairBidHttpUtils() {
    }

    /**
     * Whether the app's network security policy lets plain http through. Before API 23 it always
     * does.
     */
    public static boolean isCleartextPermitted() {
        return Build.VERSION.SDK_INT < 23 || NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted();
    }

    /**
     * The same for one host, which the policy may treat apart (API 24 and later).
     */
    public static boolean isCleartextPermitted(String host) {
        if (Build.VERSION.SDK_INT < 24) {
            return isCleartextPermitted();
        }
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(host);
    }

    /**
     * Joins each header's values with commas; the status line (null key) is left out. Header
     * names are matched ignoring case, as HTTP has them.
     */
    public static Map<String, String> concatenateListIntoString(Map<String, ? extends List<String>> headers) {
        Map<String, String> joined = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (headers != null) {
            for (Map.Entry<String, ? extends List<String>> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    joined.put(entry.getKey(), String.join(",", entry.getValue()));
                }
            }
        }
        return joined;
    }
}
