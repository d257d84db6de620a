package com.fyber.ads;

/**
 * Targets provided with a value.
 *
 * @param <T> the type of object accepted by this {@link ValueConsumer}
 */
public interface ValueConsumer<T> {

    /**
     * Consumes the given value.
     *
     * @param value the value to be used as a way to perform this consumer's
     *              logic
     */
    void accept(T value);
}
