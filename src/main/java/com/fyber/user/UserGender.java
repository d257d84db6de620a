package com.fyber.user;

/**
 * The gender an app gives for its user in the offer wall layer.
 */
public enum UserGender {
    male,
    female,
    other
}
