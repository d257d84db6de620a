/*
 * Maps user education levels to the offer wall Education enum. Only high_school, bachelors,
 * masters and doctorate keep a distinct value; every other listed level, including none, collapses
 * to OTHER, and a level missing from the map yields null from get.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.offerwall.user.Education;
import com.fyber.user.UserEducation;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class EducationMapper {
    public static final Map<UserEducation, Education> educationMapping = MapsKt.mapOf(
            TuplesKt.to(UserEducation.other, Education.OTHER),
            TuplesKt.to(UserEducation.none, Education.OTHER),
            TuplesKt.to(UserEducation.high_school, Education.HIGHSCHOOL),
            TuplesKt.to(UserEducation.in_college, Education.OTHER),
            TuplesKt.to(UserEducation.some_college, Education.OTHER),
            TuplesKt.to(UserEducation.associates, Education.OTHER),
            TuplesKt.to(UserEducation.bachelors, Education.BACHELOR),
            TuplesKt.to(UserEducation.masters, Education.MASTER),
            TuplesKt.to(UserEducation.doctorate, Education.PHD)
    );
}
