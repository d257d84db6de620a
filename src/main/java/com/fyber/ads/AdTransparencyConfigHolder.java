/*
 * Holds the process-wide ad transparency configuration in a mutable static field that starts at
 * DEFAULT.
 */
package com.fyber.ads;

import com.fyber.fairbid.sdk.configs.adtransparency.AdTransparencyConfiguration;

public final class AdTransparencyConfigHolder {
    public static AdTransparencyConfiguration adTransparencyConfig;

    static {
        adTransparencyConfig = AdTransparencyConfiguration.DEFAULT;
    }
}
