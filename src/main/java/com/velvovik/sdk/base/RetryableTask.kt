package com.velvovik.sdk.base

import android.os.Handler

/**
 * Work that CallHandler repeats at the delay it was scheduled with for as long as invoke returns
 * true. Any other result, or cancel, ends the repeats.
 */
abstract class RetryableTask : CancellableTask {

    private var handler: Handler? = null

    abstract fun invoke(): Any

    override fun attachTo(handler: Handler?) {
        this.handler = handler
    }

    override fun isActive(): Boolean = handler != null

    override fun cancel() {
        handler?.removeCallbacks(this)
        handler = null
    }

    override fun run() {
        if (invoke() != true) handler = null
    }
}
