/*
 * Reports a display notch only on devices below API 28, by reflectively calling a static vendor
 * method; from API 28 on it always returns false.
 */
package com.fyber.ads;

import android.content.Context;
import android.os.Build;

public final class NotchDetector {
    public static boolean hasNotch(Context context) {
        boolean hasNotch = false;
        if (Build.VERSION.SDK_INT >= 28) {
            return false;
        }
        // pre-P Huawei devices expose notch info through a vendor class
        try {
            // Any failure falls through to false, including an absent class or method; a null
            // result also gives false.
            Class<?> loadClass = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Object invoke = loadClass.getMethod("hasNotchInScreen", new Class[0]).invoke(loadClass, new Object[0]);
            if (invoke != null) {
                hasNotch = ((Boolean) invoke).booleanValue();
            }
        } catch (Throwable ignored) {
        }
        return hasNotch;
    }
}
