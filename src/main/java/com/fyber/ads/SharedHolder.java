/*
 * Holds a single instance, created when the class loads and exposed through the field shared.
 */
package com.fyber.ads;

public final class SharedHolder {
    public static final SharedHolder shared = new SharedHolder();
}
