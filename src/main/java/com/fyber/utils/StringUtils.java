package com.fyber.utils;

/**
 * String checks of the offer wall layer. Null counts as empty; a blank string is not valid.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNotEmpty(String value) {
        return !isNullOrEmpty(value);
    }

    /**
     * @return whether the value has some text other than white space
     */
    public static boolean isValid(String value) {
        return value != null && !value.trim().isEmpty();
    }

    /**
     * @return the value without surrounding white space, null stays null
     */
    public static String normalize(String value) {
        return value != null ? value.trim() : null;
    }
}
