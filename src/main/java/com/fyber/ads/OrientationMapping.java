/*
 * Holds a fixed lookup from the user orientation enum to the offerwall SexualOrientation: straight
 * to heterosexual, bisexual to bisexual, gay to homosexual, and unknown to other.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.offerwall.user.SexualOrientation;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class OrientationMapping {

    public static final Map<com.fyber.user.UserSexualOrientation, SexualOrientation> orientationMap = MapsKt.mapOf(TuplesKt.to(com.fyber.user.UserSexualOrientation.straight, SexualOrientation.HETEROSEXUAL), TuplesKt.to(com.fyber.user.UserSexualOrientation.bisexual, SexualOrientation.BISEXUAL), TuplesKt.to(com.fyber.user.UserSexualOrientation.gay, SexualOrientation.HOMOSEXUAL), TuplesKt.to(com.fyber.user.UserSexualOrientation.unknown, SexualOrientation.OTHER));
}
