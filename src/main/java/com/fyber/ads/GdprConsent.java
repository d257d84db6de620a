/*
 * Privacy data holding a single entry that maps "gdpr_string" to the given consent string.
 */
package com.fyber.ads;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class GdprConsent extends MapBackedPrivacyData
{
    public GdprConsent(final String consentString) {
        super(MapsKt.mapOf(TuplesKt.to("gdpr_string", consentString)));
    }
}
