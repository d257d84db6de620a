/*
 * The user's education level: OTHER, then degrees from high school to PhD.
 */
package com.fyber.fairbid.ads.offerwall.user;

/**
 * The user's education.
 */
public enum Education {
    OTHER,
    HIGHSCHOOL,
    BACHELOR,
    MASTER,
    PHD
}
