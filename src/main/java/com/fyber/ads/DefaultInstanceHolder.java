/*
 * Holds a single shared instance of an otherwise empty final class.
 */
package com.fyber.ads;

public final class DefaultInstanceHolder {
    public static final DefaultInstanceHolder INSTANCE = new DefaultInstanceHolder();
}
