/*
 * Runs one consent flow at a time. It picks a platform, which is Google UMP or the simple GDPR
 * dialog, runs it on the UI thread, and turns its final status into privacy state and a listener
 * callback. The pending ConsentFlow from the init builder is used once: both initFromManager and
 * presentFlow null the field. While a platform runs, platform holds it and isPresented is true.
 * The platform reports back through completePlatform. finishFlow clears both fields at once and
 * posts applyStatus, so the privacy update and the listener dispatch happen later on the task
 * scheduler.
 */
package com.velvovik.internal.consent

import android.util.Log
import com.velvovik.internal.ErrorLogger
import com.velvovik.internal.impl.InitBuilder
import com.velvovik.internal.impl.ManagerImpl
import com.velvovik.internal.services.Services
import com.velvovik.sdk.base.AdsExecutor
import com.cleversolutions.ads.ConsentFlow
import com.cleversolutions.ads.ConsentFlow.ConsentFlowListener

internal class ConsentFlowController {

    var platform: ConsentPlatform? = null
        private set
    var isPresented = false
        private set

    /**
     * A default flow exists until it is used; null means the builder config disabled it or it was
     * already handed off.
     */
    private var flow: ConsentFlow? = ConsentFlow()
    /**
     * Copied from the manager config in initFromManager. Mode 0 never shows UI and only reports a
     * status. Mode 2 uses UMP whenever its class loads. Any other value shows UI and uses UMP only
     * when IABTCF vendor consents are stored.
     */
    private var presentMode = 1

    /**
     * Has an effect only if it runs before initFromManager, which uses up the flow. A disabled
     * config drops the flow, so nothing is presented automatically.
     */
    fun applyBuilderListeners(builder: InitBuilder) {
        val flow = flow ?: return
        val config = builder.flow ?: return
        if (!config.isEnabled()) {
            if (Services.isDebugMode())
                Log.d("CAS.AI", "The Consent Flow auto present disabled")
            this.flow = null
            return
        }
        config.getDismissListener()?.let { flow.setDismissListener(it) }
        config.getActivity()?.let { flow.setActivity(it) }
        config.getTag()?.let { flow.setTag(it) }
    }

    fun initFromManager(manager: ManagerImpl) {
        presentMode = manager.config.consentFlowMode

        val flow = flow ?: return
        // The field is cleared before the enabled check, so a disabled or auto-presented flow is
        // never presented again from here.
        this.flow = null
        if (!flow.isEnabled()) return
        if (presentMode == 0) {
            // Mode 0 reports 5 (unavailable) when consent is required and 4 (not required)
            // otherwise. It creates no platform and leaves isPresented unchanged.
            reportStatus(flow.getDismissListener(), if (Services.getPrivacy().isConsentRequired()) 5 else 4)
        } else {
            if (Services.isDebugMode())
                Log.d("CAS.AI", "The Consent Flow is presented automatically")
            isPresented = true
            // presentFlow runs on the scheduler; the platform later moves its UI work to the UI
            // thread through runOnUi.
            AdsExecutor.TaskScheduler.execute { presentFlowInBackground(this, flow) }
        }
    }

    fun presentFlow(flow: ConsentFlow, force: Boolean) {
        this.flow = null
        // A second request while a platform is active gets 13 on the new flow's listener, and the
        // running platform is left as it is.
        platform?.let { prev ->
            reportStatus(flow.getDismissListener(), 13)
            return
        }
        if (presentMode == 0) {
            // finishFlow gets a null listener, so status 5 still reaches privacy state and the
            // log. The listener gets the required or not-required answer from the next line
            // instead.
            finishFlow(null, 5)
            reportStatus(flow.getDismissListener(), if (Services.getPrivacy().isConsentRequired()) 5 else 4)
            return
        }

        var activity = flow.getActivity()
        // waitForActivity is true only when the caller supplied an Activity. The platform is then
        // bound to it and fails with 12 if it is gone; false lets the platform follow whichever
        // Activity is current.
        val waitForActivity = if (activity == null) {
            activity = Services.getContextService().getActivityOrNull()
            false
        } else {
            Services.setLastActivity(activity)
            true
        }
        val context = activity?.applicationContext ?: Services.getContextService().getContextOrNull()
        // Without any Context, status 12 is applied through finishFlow and also sent to the
        // listener.
        if (context == null) {
            finishFlow(null, 12)
            reportStatus(flow.getDismissListener(), 12)
            return
        }
        isPresented = true

        val umpClass = try {
            Class.forName("com.google.android.ump.UserMessagingPlatform")
        } catch (t: Throwable) {
            null
        }
        val platform: ConsentPlatform = run {
            // Example: mode 1 with no IABTCF_VendorConsents stored picks the simple dialog even
            // when UMP is on the classpath, while mode 2 picks UMP whenever the class loads.
            if (umpClass != null && (presentMode == 2 || ConsentPreferences.hasVendorConsents())) {
                if (Services.isDebugMode()) Log.d(
                    "CAS.AI",
                    "The Consent flow: Google User Messaging platform"
                )
                // If building the UMP platform fails, the null result falls through to the simple
                // dialog below.
                try {
                    ConsentDialogFactory.createPlatform(context)
                } catch (e: Exception) {
                    null
                }
            } else null
        } ?: run {
            if (Services.isDebugMode()) Log.d("CAS.AI", "The Consent flow: Simple GDPR platform")
            ConsentDialog()
        }

        // For UMP, allowFallback makes getRequiredStatus return 0, so the form is shown even when
        // consent was already obtained.
        platform.allowFallback = force
        platform.listener = flow.getDismissListener()
        platform.tag = flow.getTag()
        platform.activity = activity
        platform.waitForActivity = waitForActivity

        // The platform is registered before the status check so that completePlatform's identity
        // check accepts the finishWithStatus call below.
        this.platform = platform
        val status = platform.getRequiredStatus()
        // 0 means UI is needed, so run() is scheduled on the UI thread; any other status completes
        // at once.
        if (status == 0) {
            AdsExecutor.TaskScheduler.runOnUi(platform)
        } else {
            platform.finishWithStatus(status)
        }
    }

    fun completePlatform(platform: ConsentPlatform, status: Int) {
        // Callbacks from a platform that is no longer current are ignored.
        if (this.platform != platform) return
        if (!platform.waitForActivity) {
            if (status == 14) return // Ignore if cancelled when Activity is changed
            // For an unbound platform, 12 with a known Activity schedules a retry and keeps the
            // flow open. With no Activity it falls through and finishes.
            if (status == 12) {
                platform.activity?.let { activity ->
                    // Retry showing after a delay while the same Activity is still current
                    AdsExecutor.post(500) {
                        if (this.platform == platform && activity == platform.activity)
                            platform.showDialog(activity)
                    }
                    return
                }
            }
        }
        // References are dropped after finishing so the platform no longer holds the Activity or
        // the listener.
        finishFlow(platform.listener, status)
        platform.activity = null
        platform.listener = null
    }

    private fun finishFlow(listener: ConsentFlowListener?, status: Int) {
        // State is cleared synchronously, so a new presentFlow can start at once, while the status
        // is applied later on the scheduler.
        platform = null
        isPresented = false
        AdsExecutor.TaskScheduler.post { applyStatus(status, this, listener) }
    }

    companion object {
        private fun applyStatus(
            status: Int,
            controller: ConsentFlowController,
            listener: ConsentFlowListener?
        ) {
            val ctrl = Services.getPrivacy()
            // The listener receives the value that applyConsentFlowStatus returns, not the raw
            // platform status.
            val consentStatus = ctrl.applyConsentFlowStatus(status)
            // A platform started between finishFlow and this post keeps isPresented true.
            if (controller.platform == null) controller.isPresented = false
            reportStatus(listener, consentStatus)
            Services.onConsentFlowCompleted()
        }

        private fun presentFlowInBackground(controller: ConsentFlowController, flow: ConsentFlow) {
            controller.presentFlow(flow, false)
        }

        private fun reportStatus(listener: ConsentFlowListener?, status: Int) {
            if (Services.isDebugMode()) {
                Log.d(
                    "CAS.AI", "The consent flow status: " + when (status) {
                        3 -> "obtained"
                        4 -> "not required"
                        5 -> "unavailable"
                        12 -> "failed without UI Context"
                        13 -> "failed due to another dialog already shown"
                        else -> "failed internal"
                    }
                )
            }
            if (listener == null) return
            // The listener runs on the scheduler, and notifyDismissed logs its exceptions instead
            // of letting them propagate.
            AdsExecutor.TaskScheduler.execute { notifyDismissed(listener, status) }
        }

        private fun notifyDismissed(listener: ConsentFlowListener, status: Int) {
            try {
                listener.onConsentFlowDismissed(status)
            } catch (ex: Throwable) {
                ErrorLogger.logError(
                    ex,
                    "The Consent Flow on dismiss listener error: ",
                    "CAS.AI",
                    ex
                )
            }
        }
    }
}
