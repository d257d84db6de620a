/*
 * A zero-argument function that, each time it is invoked, asks the stored service locator for its
 * auto-request controller and returns it.
 */
package com.fyber.ads;

import com.fyber.fairbid.internal.ServiceLocator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LazyEngineGetter extends Lambda implements Function0 {
    public final ServiceLocator internals;

    public LazyEngineGetter(ServiceLocator internals) {
        super(0);
        this.internals = internals;
    }

    @Override
    public final Object invoke() {
        return this.internals.getAutoRequestController();
    }
}
