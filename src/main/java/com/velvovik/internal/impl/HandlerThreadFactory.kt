/*
 * Creates threads through the default executor factory and renames each one with a fixed prefix
 * and a counter that starts at 1 and rises by one per thread.
 */
package com.velvovik.internal.impl

import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

internal class HandlerThreadFactory : ThreadFactory {

    private val defaultFactory = Executors.defaultThreadFactory()
    private val threadCounter = AtomicInteger(0)

    override fun newThread(r: Runnable): Thread {
        return defaultFactory.newThread(r).apply {
            name = "CASHandler-${threadCounter.incrementAndGet()}"
        }
    }
}
