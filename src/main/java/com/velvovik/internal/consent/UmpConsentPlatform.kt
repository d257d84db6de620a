/*
 * Runs the Google UMP consent form as a ConsentPlatform. showDialog either shows a cached form or
 * requests a consent info update. The update callback reads the UMP consent status and either
 * finishes (obtained, not required, or form unavailable) or loads the form, and the load callback
 * shows the form on the tracked Activity. On dismissal the status is checked again, so the form is
 * loaded and shown again until consent is obtained or no longer required. Every outcome reaches
 * the controller through completePlatform or finishWithStatus.
 */
package com.velvovik.internal.consent

import android.app.Activity
import android.content.Context
import android.util.Log
import com.velvovik.internal.services.Services
import com.velvovik.sdk.base.AdsExecutor
import com.cleversolutions.ads.api.AdsEntry
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

class UmpConsentPlatform(context: Context) : ConsentPlatform(),
    UserMessagingPlatform.OnConsentFormLoadSuccessListener,
    UserMessagingPlatform.OnConsentFormLoadFailureListener,
    ConsentForm.OnConsentFormDismissedListener,
    ConsentInformation.OnConsentInfoUpdateFailureListener,
    ConsentInformation.OnConsentInfoUpdateSuccessListener {
    private val consentInformation: ConsentInformation =
        UserMessagingPlatform.getConsentInformation(context)
    /**
     * Holds a loaded form that has not been shown yet. showForm clears it just before showing, so
     * the next showDialog requests consent info again.
     */
    private var form: ConsentForm? = null

    override fun showDialog(activity: Activity) {
        form?.let {
            showForm(it, activity)
        } ?: requestConsentInfo(activity)
    }

    /**
     * With allowFallback the form is always requested. Otherwise UMP status 3 maps to 3
     * (obtained), 1 maps to 4 (not required), and anything else to 0, which makes the controller
     * start the UI.
     */
    override fun getRequiredStatus(): Int = when {
        allowFallback -> 0
        else -> when (consentInformation.consentStatus) {
            3 -> 3 // OBTAINED
            1 -> 4 // NOT_REQUIRED
            else -> 0
        }
    }

    override fun onConsentInfoUpdateSuccess() {
        when (val consentStatus = consentInformation.consentStatus) {
            1 -> Services.getConsentController().completePlatform(this, 4)
            else -> when {
                !consentInformation.isConsentFormAvailable -> Services.getConsentController().completePlatform(this, 5)
                else -> when {
                    // When forced, the form is loaded even if consent is already obtained, so the
                    // user sees it again.
                    allowFallback -> UserMessagingPlatform.loadConsentForm(
                        Services.getContextService().getContext(), this, this
                    )

                    consentStatus == 3 -> Services.getConsentController().completePlatform(this, 3)
                    else -> UserMessagingPlatform.loadConsentForm(
                        Services.getContextService().getContext(), this, this
                    )
                }
            }
        }
    }

    override fun onConsentInfoUpdateFailure(error: FormError) {
        Log.e("CAS.AI", "The Consent flow: ${error.message}")
        val doTryAgain = when {
            // Error codes 2 and 4 are retried after 500 ms, only when not bound to the caller's
            // Activity. With no current Activity the retry is dropped and no status is reported.
            !waitForActivity && (error.errorCode == 2 || error.errorCode == 4) -> true
            else -> {
                // Other error codes, and any failure on a bound platform, end the flow with 10,
                // which the controller logs as failed internal.
                finishWithStatus(10)
                false
            }
        }
        if (doTryAgain) AdsExecutor.post(500) { requestConsentInfo(activity ?: return@post) }
    }

    override fun onConsentFormLoadFailure(error: FormError) {
        Log.e("CAS.AI", "The Consent flow: ${error.message}")
        val doTryAgain = when {
            !waitForActivity && (error.errorCode == 2 || error.errorCode == 4) -> true
            else -> {
                finishWithStatus(10)
                false
            }
        }
        // Retrying after 500 ms re-runs the status checks, which load the form again.
        if (doTryAgain) AdsExecutor.post(500) { onConsentInfoUpdateSuccess() }
    }

    override fun onConsentFormLoadSuccess(form: ConsentForm) {
        this.form = form
        // The form is shown on whatever Activity is tracked now, which may differ from the one
        // used to request consent info.
        showForm(form, activity)
    }

    private fun showForm(consentForm: ConsentForm, activity: Activity?) {
        if (activity == null) {
            if (Services.isDebugMode()) Log.d("CAS.AI", "The Consent flow required Activity context to shown")
            Services.getConsentController().completePlatform(this, 12)
            return
        }
        if (activity.window == null) {
            if (Services.isDebugMode()) Log.d("CAS.AI", "The Consent flow cannot be shown on Activity with null windows")
            Services.getConsentController().completePlatform(this, 12)
            return
        }
        // 14 rather than 12, so for an unbound platform the controller keeps the flow open instead
        // of retrying on the same Activity.
        if (activity.isDestroyed) {
            Services.getConsentController().completePlatform(this, 14)
            return
        }
        form = null
        consentForm.show(activity, this)
    }

    override fun onConsentFormDismissed(error: FormError?) {
        // The Activity-destroyed message returns without any status. Other errors are logged and
        // the status check still runs.
        error?.let {
            if (it.message != "Activity is destroyed.")
                Log.e("CAS.AI", "The Consent flow dismissed with error: ${it.message}")
            else // Ignore
                return
        }

        if (consentInformation.consentStatus == 3) {
            // Cleared so a later status check finishes with obtained instead of loading the form
            // again.
            allowFallback = false
            finishWithStatus(3)
        } else {
            // Consent is not yet obtained, so the update logic runs again. It either finishes with
            // 4 or 5 or loads and shows the form again.
            onConsentInfoUpdateSuccess()
        }
    }

    private fun requestConsentInfo(activity: Activity) {
        val builder = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(Services.getPrivacy().getTagged() == 1)
        val testDevices = AdsEntry.controller.testDeviceIds
        builder.setConsentDebugSettings(
            if (Services.isTestMode() || testDevices.isNotEmpty()) {
                ConsentDebugSettings.Builder(activity)
                    .setDebugGeography(1) // EEA
                    .setForceTesting(Services.isTestMode())
                    .apply { testDevices.forEach { addTestDeviceHashedId(it) } }
                    .build()
            } else null
        )

        consentInformation.requestConsentInfoUpdate(
            activity,
            builder.build(),
            this,
            this
        )
    }
}
