package com.fyber.user;

/**
 * The education an app gives for its user in the offer wall layer.
 */
public enum UserEducation {
    other,
    none,
    high_school,
    in_college,
    some_college,
    associates,
    bachelors,
    masters,
    doctorate
}
