/*
 * Zero-argument Kotlin function whose invoke builds a new PlacementRepository on each call. Its
 * shared INSTANCE feeds the repository's lazy singleton.
 */
package com.fyber.ads;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PlacementManagerFactory extends Lambda implements Function0 {
    public static final PlacementManagerFactory INSTANCE = new PlacementManagerFactory();

    @Override
    public final Object invoke() {
        return new PlacementRepository();
    }

    public PlacementManagerFactory() {
        // The 0 is the function's arity.
        super(0);
    }
}
