/*
 * Final class with no members of its own that exposes one eagerly created shared instance as
 * INSTANCE.
 */
package com.fyber.ads;

public final class SharedInstanceHolder2 {

    public static final SharedInstanceHolder2 INSTANCE = new SharedInstanceHolder2();
}
