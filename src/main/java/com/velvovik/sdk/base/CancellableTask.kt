package com.velvovik.sdk.base

import android.os.Handler

/**
 * A handle on work queued on a CallHandler. attachTo gives the task the handler it was queued
 * on, so cancel can take it off that queue.
 */
interface CancellableTask : Runnable {

    fun attachTo(handler: Handler?)

    /**
     * False once cancelled, or once the work can no longer run.
     */
    fun isActive(): Boolean

    fun cancel()

    fun dispose() = cancel()

    val isRunning: Boolean
        get() = isActive()
}
