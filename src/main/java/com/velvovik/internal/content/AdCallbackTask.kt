/*
 * Delivers ad events to an AdCallback on the AdsExecutor task scheduler. schedule stores an event
 * code and its argument in fields and submits this runnable, and run later passes them to
 * dispatch. A second schedule call before run executes replaces the stored code and argument.
 * Codes 4 and 7 each fan out into two events, and any exception thrown by the listener is logged
 * with the code.
 */
package com.velvovik.internal.content

import android.util.Log
import com.velvovik.sdk.base.AdsExecutor
import com.cleversolutions.ads.AdCallback
import com.cleversolutions.ads.AdImpression
import com.cleversolutions.ads.AdImpressionListener
import com.cleversolutions.ads.AdInfo
import com.cleversolutions.ads.AdViewHandler

internal class AdCallbackTask(private val listener: AdCallback?) : Runnable {

    /**
     * -1 matches no branch in dispatch, so a run before any schedule call does nothing.
     */
    private var iType: Int = -1
    /**
     * dispatch casts this to the type its code expects, so it must match the code passed to
     * schedule.
     */
    private var arg: Any = Unit

    fun schedule(iType: Int, arg: Any) {
        this.iType = iType
        this.arg = arg
        // With a null listener nothing is submitted, and run would not call dispatch either.
        if (listener != null) {
            AdsExecutor.TaskScheduler.execute(this)
        }
    }

    override fun run() {
        if (listener != null) {
            dispatch(listener, iType, arg)
        }
    }

    companion object {

        /**
         * A wrong argument type raises a ClassCastException inside the try, so it is logged like
         * any listener failure.
         */
        private fun dispatch(listener: AdCallback, type: Int, arg: Any) {
            try {
                when (type) {
                    // A banner view hears which ad was clicked.
                    0 -> if (listener is AdViewHandler) listener.onAdClicked(arg as AdInfo) else listener.onAdClicked()
                    1 -> listener.onAdCompleted()
                    2 -> listener.onAdClosed()
                    3 -> listener.onAdFailed(arg as String)
                    4 -> {
                        // Code 4 reports a failure and then a close, in that order, and the same
                        // argument is used as the failure message.
                        dispatch(listener, 3, arg)
                        dispatch(listener, 2, arg)
                    }
                    5 -> listener.onAdImpression(arg as AdImpression)
                    // Listeners that are not AdImpressionListener skip this event without an
                    // error.
                    6 -> if (listener is AdImpressionListener)
                        listener.onImpressionReported(arg as AdImpression)
                    7 -> {
                        // Code 7 reports the impression first and then its revenue report.
                        dispatch(listener, 5, arg)
                        dispatch(listener, 6, arg)
                    }
                }
            } catch (t: Throwable) {
                Log.e("CAS.AI", "Callback: $type: ${t.javaClass.name}", t)
            }
        }
    }

}
