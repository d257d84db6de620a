package com.fyber.fairbid.ads.offerwall.user;

/**
 * The user's sexual orientation.
 */
public enum SexualOrientation {
    HETEROSEXUAL,
    BISEXUAL,
    HOMOSEXUAL,
    OTHER
}
