package com.fyber.ads;

/**
 * An object which tests conditions on values.
 *
 * @param <V> the type of value tested by this predicate
 */
public interface ValuePredicate<V> {

    /**
     * Tests the given value and should return {@code true} in case it passed
     * this {@link ValuePredicate}'s filter, or simply {@code false} otherwise.
     *
     * @param value the value to be tested.
     * @return {@code true} in case the value passed this test, {@code false} otherwise.
     */
    boolean test(V value);
}
