/*
 * Property delegate that computes its value from the initializer on the first read and then caches
 * it, using a sentinel to mark the not-yet-computed state. A write replaces the value directly,
 * without running the initializer.
 */
package com.fyber.ads;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public final class LazyValueDelegate<T> implements ReadWriteProperty<Object, T> {
    public final Function0<T> initializer;
    public volatile Object value;

    // Marks a value that has not been computed yet.
    public static final class UninitializedMarker {
        public static final UninitializedMarker INSTANCE = new UninitializedMarker();
    }

    public LazyValueDelegate(Function0<T> initializer) {
        Intrinsics.checkParameterIsNotNull(initializer, "initializer");
        this.initializer = (Function0<T>) initializer;
        this.value = UninitializedMarker.INSTANCE;
    }

    public final T getValue(Object thisRef, KProperty<?> property) {
        Intrinsics.checkParameterIsNotNull(property, "property");
        // Double-checked locking: the volatile field lets readers skip the lock once a value is
        // set. The second check inside the lock stops concurrent first readers from running the
        // initializer twice.
        if (this.value == UninitializedMarker.INSTANCE) {
            synchronized (this) {
                if (this.value == UninitializedMarker.INSTANCE) {
                    // If the initializer throws, the marker stays in place, so the next read tries
                    // again.
                    this.value = this.initializer.invoke();
                }
                return (T) this.value;
            }
        }
        return (T) this.value;
    }

    public final void setValue(Object thisRef, KProperty<?> property, T t) {
        Intrinsics.checkParameterIsNotNull(property, "property");
        synchronized (this) {
            // Any assigned value, even null, differs from the marker, so after a write the
            // initializer never runs.
            this.value = t;
            Unit unit = Unit.INSTANCE;
            return;
        }
    }
}
