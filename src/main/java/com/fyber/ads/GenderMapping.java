/*
 * Fixed lookup from the user gender enum to the offer wall gender enum; a UserGender without one
 * of the three entries gives null from Map.get.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.offerwall.user.Gender;
import com.fyber.user.UserGender;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class GenderMapping {
    public static final Map<UserGender, Gender> genderMap = MapsKt.mapOf(TuplesKt.to(UserGender.male, Gender.MALE), TuplesKt.to(UserGender.female, Gender.FEMALE), TuplesKt.to(UserGender.other, Gender.OTHER));
}
