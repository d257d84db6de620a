package com.fyber.user;

/**
 * The ethnicity an app gives for its user in the offer wall layer.
 */
public enum UserEthnicity {
    asian,
    black,
    hispanic,
    indian,
    middle_eastern,
    native_american,
    pacific_islander,
    white,
    other
}
