/*
 * Null-tolerant check that a map has at least one entry.
 */
package com.fyber.ads;

import java.util.Map;

public final class MapUtils {
    public static boolean isNotEmpty(Map<?, ?> map) {
        return !(map == null || map.isEmpty());
    }
}
