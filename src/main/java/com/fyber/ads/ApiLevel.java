/*
 * Both checks compare Build.VERSION.SDK_INT with the given level, so exactly one is true for any
 * level.
 */
package com.fyber.ads;

import android.os.Build;

/**
 * Checks of the device's API level.
 */
public final class ApiLevel {

    private ApiLevel() {
    }

    public static boolean isAtLeast(int level) {
        return Build.VERSION.SDK_INT >= level;
    }

    public static boolean isBelow(int level) {
        return Build.VERSION.SDK_INT < level;
    }
}
