package com.fyber.user;

/**
 * The sexual orientation an app gives for its user in the offer wall layer.
 */
public enum UserSexualOrientation {
    straight,
    bisexual,
    gay,
    unknown
}
