/*
 * Translates user ethnicity values into the offer wall's smaller set of ethnicity categories
 * through one fixed map.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.offerwall.user.Ethnicity;
import com.fyber.user.UserEthnicity;

import java.util.Map;

public final class EthnicityMapping {
    /**
     * Asian, black, hispanic and white map to their own categories, while indian, middle_eastern,
     * native_american, pacific_islander and other all collapse into OTHER, so the map cannot be
     * reversed. A lookup of any key not listed here returns null, as with any Map.
     */
    public static final Map<UserEthnicity, com.fyber.fairbid.ads.offerwall.user.Ethnicity> ethnicityMapping = kotlin.collections.MapsKt.mapOf(
            kotlin.TuplesKt.to(UserEthnicity.asian, com.fyber.fairbid.ads.offerwall.user.Ethnicity.ASIAN),
            kotlin.TuplesKt.to(UserEthnicity.black, com.fyber.fairbid.ads.offerwall.user.Ethnicity.BLACK),
            kotlin.TuplesKt.to(UserEthnicity.hispanic, com.fyber.fairbid.ads.offerwall.user.Ethnicity.HISPANIC),
            kotlin.TuplesKt.to(UserEthnicity.indian, com.fyber.fairbid.ads.offerwall.user.Ethnicity.OTHER),
            kotlin.TuplesKt.to(UserEthnicity.middle_eastern, com.fyber.fairbid.ads.offerwall.user.Ethnicity.OTHER),
            kotlin.TuplesKt.to(UserEthnicity.native_american, com.fyber.fairbid.ads.offerwall.user.Ethnicity.OTHER),
            kotlin.TuplesKt.to(UserEthnicity.pacific_islander, com.fyber.fairbid.ads.offerwall.user.Ethnicity.OTHER),
            kotlin.TuplesKt.to(UserEthnicity.white, com.fyber.fairbid.ads.offerwall.user.Ethnicity.WHITE),
            kotlin.TuplesKt.to(UserEthnicity.other, com.fyber.fairbid.ads.offerwall.user.Ethnicity.OTHER)
    );
}
