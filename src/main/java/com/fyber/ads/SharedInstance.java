/*
 * Exposes one eagerly created instance through INSTANCE; the class carries no state.
 */
package com.fyber.ads;

public final class SharedInstance {
    public static final SharedInstance INSTANCE = new SharedInstance();
}
