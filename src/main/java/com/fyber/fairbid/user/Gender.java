package com.fyber.fairbid.user;

/**
 * The gender of the user, with the code sent in requests.
 */
public enum Gender {
    MALE("m"),
    FEMALE("f"),
    UNKNOWN("u");

    public final String code;

    Gender(String code) {
        this.code = code;
    }
}
