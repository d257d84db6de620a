package com.fyber.ads;

import com.fyber.fairbid.ads.offerwall.user.Ethnicity;
import com.fyber.user.UserEthnicity;

import java.util.Map;

public final class EthnicityMapping {
    /**
     * Only asian, black, hispanic and white have their own value. Indian, middle_eastern,
     * native_american, pacific_islander and other all collapse into OTHER, so the mapping cannot
     * be reversed. A constant left out here has no entry.
     */
    public static final Map<UserEthnicity, com.fyber.fairbid.ads.offerwall.user.Ethnicity> ethnicityMapping = kotlin.a.aj.a(
            kotlin.u.a(UserEthnicity.asian, com.fyber.fairbid.ads.offerwall.user.Ethnicity.ASIAN),
            kotlin.u.a(UserEthnicity.black, com.fyber.fairbid.ads.offerwall.user.Ethnicity.BLACK),
            kotlin.u.a(UserEthnicity.hispanic, com.fyber.fairbid.ads.offerwall.user.Ethnicity.HISPANIC),
            kotlin.u.a(UserEthnicity.indian, com.fyber.fairbid.ads.offerwall.user.Ethnicity.OTHER),
            kotlin.u.a(UserEthnicity.middle_eastern, com.fyber.fairbid.ads.offerwall.user.Ethnicity.OTHER),
            kotlin.u.a(UserEthnicity.native_american, com.fyber.fairbid.ads.offerwall.user.Ethnicity.OTHER),
            kotlin.u.a(UserEthnicity.pacific_islander, com.fyber.fairbid.ads.offerwall.user.Ethnicity.OTHER),
            kotlin.u.a(UserEthnicity.white, com.fyber.fairbid.ads.offerwall.user.Ethnicity.WHITE),
            kotlin.u.a(UserEthnicity.other, com.fyber.fairbid.ads.offerwall.user.Ethnicity.OTHER)
    );
}
