/*
 * Single-method function from T to R, usable as a lambda target.
 */
package com.fyber.ads;

public interface Mapper<T, R> {
    R apply(T t);
}
