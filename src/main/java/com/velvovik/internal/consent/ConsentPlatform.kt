/*
 * Base for a consent UI that tracks the Activity it will show on and reports its final status to
 * the consent controller. run() is scheduled on the UI thread and decides whether to show now,
 * wait or fail. onActivityResumed and onActivityLost let an unbound platform (waitForActivity
 * false) follow the current Activity and call run() again.
 */
package com.velvovik.internal.consent

import android.app.Activity
import android.util.Log
import com.velvovik.internal.content.FullscreenContent
import com.velvovik.internal.services.Services
import com.cleversolutions.ads.ConsentFlow.ConsentFlowListener

abstract class ConsentPlatform : Runnable {
    var listener: ConsentFlowListener? = null
    var activity: Activity? = null
    var waitForActivity = false
    var tag: String? = null
    var allowFallback = false

    abstract fun getRequiredStatus(): Int
    abstract fun showDialog(activity: Activity)

    override fun run() {
        val activity = activity
        // A bound platform fails with 12; an unbound one waits until onActivityResumed supplies an
        // Activity.
        if (activity == null || activity.isFinishing()) {
            if (waitForActivity)
                finishWithStatus(12)
            else if (Services.isDebugMode())
                Log.d("CAS.AI", "The Consent Flow is waiting for the Activity")
            return
        }
        // An unbound platform does not show over fullscreen ad content or the ads Activity; it
        // tries again when another Activity resumes.
        if (!waitForActivity && (FullscreenContent.current != null || activity::class.java.name == "com.google.android.gms.ads.AdActivity"))
            return

        if (Services.isDebugMode())
            Log.d("CAS.AI", "The Consent Flow present on: ${activity::class.java.name}")
        showDialog(activity)
    }

    open fun finishWithStatus(status: Int) {
        Services.getConsentController().completePlatform(this, status)
    }

    fun onActivityResumed(activity: Activity) {
        if (waitForActivity || activity == this.activity) return
        this.activity = activity
        run()
    }

    fun onActivityLost(activity: Activity) {
        if (activity == this.activity) {
            // For an unbound platform the controller ignores 14, so the platform stays current and
            // moves to the new Activity. For a bound one, 14 ends the flow.
            finishWithStatus(14)
            Services.getContextService().getActivityOrNull()?.let {
                if (activity != it) {
                    this.activity = it
                    run()
                }
            }
        }
    }
}
