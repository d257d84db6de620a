/*
 * Holds a log message naming the device's API level, built once when the class loads.
 */
package com.fyber.ads;

import android.os.Build;

import java.util.Locale;

public final class UnsupportedSdkMessage {
    /**
     * Locale.ENGLISH keeps the number formatting the same on every device locale.
     */
    public static final String UNSUPPORTED_SDK_MESSAGE = String.format(Locale.ENGLISH, "SDK version %d is not supported, disabling FairBid Ads.", Integer.valueOf(Build.VERSION.SDK_INT));
}
