/*
 * Wraps one GDPR applicability boolean as privacy data, a single-entry map under gdpr_flag.
 */
package com.fyber.ads;

public final class GdprFlagParams extends MapBackedPrivacyData {
    public GdprFlagParams(boolean isApplicable) {
        super(kotlin.collections.MapsKt.mapOf(kotlin.TuplesKt.to("gdpr_flag", Boolean.valueOf(isApplicable))));
    }
}
