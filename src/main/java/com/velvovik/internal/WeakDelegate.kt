package com.velvovik.internal

import java.lang.ref.WeakReference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property held through a WeakReference: it reads null once the value has been collected.
 */
class WeakDelegate<T>(private var reference: WeakReference<T>) : ReadWriteProperty<Any?, T?> {

    constructor(value: T?) : this(WeakReference<T>(value))

    override fun getValue(thisRef: Any?, property: KProperty<*>): T? = reference.get()

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        reference = WeakReference<T>(value)
    }
}
