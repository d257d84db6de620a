/*
 * Packs four privacy flags into a string-keyed map for MapBackedPrivacyData. The GDPR and LGPD
 * flags are boxed and may be null, while the two string flags are always present.
 */
package com.fyber.ads;

public final class ConsentParams extends MapBackedPrivacyData {
    public ConsentParams(Boolean gdprFlag, boolean gdprStringFlag, boolean ccpaStringFlag, Boolean lgpdFlag) {
        super(kotlin.collections.MapsKt.mapOf(kotlin.TuplesKt.to("gdpr_flag", gdprFlag), kotlin.TuplesKt.to("gdpr_string_flag", Boolean.valueOf(gdprStringFlag)), kotlin.TuplesKt.to("ccpa_string_flag", Boolean.valueOf(ccpaStringFlag)), kotlin.TuplesKt.to("lgpd_flag", lgpdFlag)));
    }
}
