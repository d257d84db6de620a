package com.fyber.ads;

public final class HashUtils {
    /** @return a hash made from combining the hash of a string and two extra parameters */
    public static int combineHash(String value, int offset, int multiplier) {
        // For example, hash 7, offset 3 and multiplier 31 give (7 + 3) * 31 = 310. Int overflow
        // wraps.
        return (value.hashCode() + offset) * multiplier;
    }
}
