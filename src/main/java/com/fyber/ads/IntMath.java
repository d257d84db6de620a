/*
 * Provides a checked decrement for int values.
 */
package com.fyber.ads;

public final class IntMath {

    /**
     * Returns value minus one; a zero value throws NullPointerException, so the result is never
     * negative one from zero.
     */
    public static int decrement(int value) {
        if (value == 0) {
            throw new NullPointerException();
        }

        return value - 1;
    }
}
