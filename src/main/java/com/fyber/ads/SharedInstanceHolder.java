/*
 * Eagerly created singleton with no state or behaviour of its own.
 */
package com.fyber.ads;

public final class SharedInstanceHolder {
    public static final SharedInstanceHolder INSTANCE = new SharedInstanceHolder();
}
