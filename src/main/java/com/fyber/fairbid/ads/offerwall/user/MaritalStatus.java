package com.fyber.fairbid.ads.offerwall.user;

/**
 * The user's marital status.
 */
public enum MaritalStatus {
    SINGLE,
    MARRIED,
    DIVORCED,
    ENGAGED,
    RELATIONSHIP
}
