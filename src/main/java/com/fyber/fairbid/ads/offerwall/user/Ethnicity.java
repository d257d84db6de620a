package com.fyber.fairbid.ads.offerwall.user;

/**
 * The user's ethnicity.
 */
public enum Ethnicity {
    ASIAN,
    BLACK,
    HISPANIC,
    WHITE,
    OTHER
}
