package com.fyber.ads;

import android.os.Build;

import java.util.HashMap;

public final class MapCompat {

    // Returns the mapped value, or AdapterStartError.UNKNOWN when there is none
    public static Object getOrDefault(HashMap map, Object obj) {
        if (Build.VERSION.SDK_INT >= 28) {
            return map.getOrDefault(obj, AdapterStartError.UNKNOWN);
        }
        // Below API 28, a key mapped to null also yields UNKNOWN, where getOrDefault would return
        // null.
        Object obj2 = map.get(obj);
        return obj2 != null ? obj2 : AdapterStartError.UNKNOWN;
    }
}
