/*
 * Privacy data holding a single entry that maps "lgpd_flag" to the given boolean, boxed.
 */
package com.fyber.ads;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class LgpdConsent extends MapBackedPrivacyData
{
    public LgpdConsent(final boolean enabled) {
        super(MapsKt.mapOf(TuplesKt.to("lgpd_flag", Boolean.valueOf(enabled))));
    }
}
