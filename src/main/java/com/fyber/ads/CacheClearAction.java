/*
 * A no-argument Kotlin function object that clears the given AdCache each time it is invoked, then
 * returns Unit.
 */
package com.fyber.ads;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CacheClearAction extends Lambda implements Function0 {
    public final AdCache cache;

    @Override
    public final Object invoke() {
        this.cache.clear();
        return Unit.INSTANCE;
    }

    public CacheClearAction(AdCache adCache) {
        super(0);
        this.cache = adCache;
    }
}
