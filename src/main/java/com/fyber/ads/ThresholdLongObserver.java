/*
 * Delegated Long property that vetoes writes through beforeChange; a rejected write leaves the
 * stored value unchanged.
 */
package com.fyber.ads;

import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

public final class ThresholdLongObserver extends ObservableProperty {
    public final PlacementShow session;

    public ThresholdLongObserver(Long initialValue, PlacementShow session) {
        super(initialValue);
        this.session = session;
    }

    @Override
    public final boolean beforeChange(KProperty property, Object oldValue, Object newValue) {
        Intrinsics.checkNotNullParameter(property, "property");
        long newLongValue = ((Number) newValue).longValue();
        long oldLongValue = ((Number) oldValue).longValue();
        // Accept only a value later than the request time, and only while still unset (-1)
        return newLongValue > this.session.requestTimestamp && oldLongValue == -1L;
    }
}
