/*
 * Runs Runnables on the thread of the given Looper, either at once or after a delay. schedule
 * sends delays of 50 ms or more as Messages whose arg1 holds the delay, and returns a handle that
 * can cancel them. dispatchMessage hands each Message to dispatchSafely, which runs the action,
 * logs any throwable and runs a RetryableTask again while it stays active.
 */
package com.velvovik.internal.impl

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.util.Log
import com.velvovik.internal.WeakDelegate
import com.velvovik.internal.services.Services
import com.velvovik.sdk.base.CancellableTask
import com.velvovik.sdk.base.RetryableTask
import java.lang.ref.WeakReference

internal class CallHandler(looper: Looper) : Handler(looper) {

    /**
     * Returns a handle only for delays of 50 ms or more. For example, a delay of 0 on this
     * handler's own thread runs inline through dispatchSafely, while a delay of 30 is posted and
     * returns null.
     */
    fun schedule(delay: Int, action: Runnable): CancellableTask? {
        if (delay < 50) {
            if (delay < 1 && looper == Looper.myLooper()) {
                dispatchSafely(0, action)
            } else {
                post(action)
            }
            return null
        }

        // The Message callback is the action itself, so removeCallbacks on the action in
        // WeakJob.cancel finds this pending message.
        val message = Message.obtain(this, action)
        val task: CancellableTask
        if (action is CancellableTask) {
            task = action
            action.attachTo(this)
        } else {
            task = WeakJob(action, this)
        }
        // arg1 carries the delay through to dispatchMessage, so a retryable task is scheduled
        // again with the same period.
        message.arg1 = delay

        return try {
            // sendMessageAtTime returns false when the looper is quitting; the caller then gets
            // null instead of a handle.
            if (sendMessageAtTime(message, SystemClock.uptimeMillis() + delay))
                task
            else {
                Log.e("CAS.AI", "CallHandler send job failed. See warnings for information.")
                null
            }
        } catch (t: IllegalStateException) {
            Log.e("CAS.AI", "CallHandler send job failed: ${t.javaClass.name}", t)
            null
        }
    }

    fun dispatchSafely(delay: Int, action: Runnable) {
        try {
            action.run()
            // An active RetryableTask with a delay above 5 ms is rescheduled after each run, so
            // delay 1000 repeats about every second until isActive turns false.
            if (delay > 5 && action is RetryableTask) {
                if (action.isActive()) schedule(delay, action)
            }
        } catch (t: Throwable) {
            // In test mode the throwable propagates to the looper instead of being logged.
            if (Services.isTestMode()) throw t
            try {
                Log.e("CAS.AI", "CallHandler: ${t.javaClass.name}", t)
                // The error tracker is looked up for the main or the internal thread
                if (looper == Looper.myLooper()) Services.getErrorTracker()
                else Services.getErrorTracker()
            } catch (ignore: Throwable) {
                // ignore second error
            }
        }
    }

    /**
     * Only messages that carry a callback are run; a message with only a what code is dropped.
     */
    override fun dispatchMessage(msg: Message) {
        val delay = msg.arg1
        msg.callback?.let {
            dispatchSafely(delay, it)
        }
    }

    /**
     * Handle returned for plain Runnables; the action is held only through a WeakReference, so the
     * handle does not keep it alive.
     */
    private class WeakJob(
        work: Runnable,
        private var handler: Handler?
    ) : CancellableTask {

        private var work: Runnable? by WeakDelegate(WeakReference(work))

        override fun attachTo(handler: Handler?) {
            this.handler = handler
        }

        /**
         * Turns false once cancel clears the handler, or once the action reference reads null.
         */
        override fun isActive(): Boolean {
            return work != null && handler != null
        }

        /**
         * Removes any pending post of the action before dropping both references; repeated calls
         * do nothing more.
         */
        override fun cancel() {
            work?.let {
                handler?.removeCallbacks(it)
                work = null
            }
            handler = null
        }

        override fun run() {
            work?.run()
        }
    }
}
