/*
 * Privacy data made of one map entry, "ccpa_string", set to the given string.
 */
package com.fyber.ads;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class CcpaParams extends MapBackedPrivacyData {

    public CcpaParams(String ccpaString) {
        super(MapsKt.mapOf(TuplesKt.to("ccpa_string", ccpaString)));
    }

}
