package com.fyber.fairbid.ads.offerwall.user;

/**
 * The user's gender.
 */
public enum Gender {
    MALE,
    FEMALE,
    OTHER
}
