/*
 * A read-write property delegate that computes its value on the first read and lets writes replace
 * it at any time.
 */
package com.fyber.ads;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

/**
 * Delegate for the initialization of lazy properties.
 */
public final class LazyValue<T> implements ReadWriteProperty<Object, T> {

    public final Function0<T> initializer;

    /**
     * Volatile so the unlocked first check sees a value written by another thread. The
     * UNINITIALIZED marker, not null, means unset, so a null result from the initializer is stored
     * and not recomputed.
     */
    public volatile Object value;

    public LazyValue(Function0<T> initializer) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.initializer = (Function0<T>) initializer;
        this.value = UnsetMarker.UNINITIALIZED;
    }

    @Override
    public final T getValue(final Object thisRef, KProperty<?> property) {
        Intrinsics.checkNotNullParameter(property, "property");
        Object tmp;

        // Double-checked locking: once a value is set, the fast path skips the lock, and the
        // re-check inside the lock stops two racing threads from both running the initializer.
        if (Intrinsics.areEqual(tmp = this.value, UnsetMarker.UNINITIALIZED)) {
            synchronized (this) {
                if (Intrinsics.areEqual(this.value, UnsetMarker.UNINITIALIZED)) {
                    tmp = this.initializer.invoke();
                    this.value = tmp;
                } else {
                    tmp = this.value;
                }
            }
        }

        //noinspection unchecked
        return (T) tmp;
    }

    @Override
    public final void setValue(final Object thisRef, KProperty<?> property, final T value) {
        Intrinsics.checkNotNullParameter(property, "property");
        // If a write comes before any read, the initializer is never called.
        synchronized (this) {
            this.value = value;
        }
    }

    /**
     * A sentinel with identity equality, so any real value, including null, can be told apart from
     * unset.
     */
    public static final class UnsetMarker {
        public static final UnsetMarker UNINITIALIZED = new UnsetMarker();
    }

}
