/*
 * Shows a consent dialog and turns the user's choice into a numeric status. showDialog builds the
 * dialog through ConsentDialogFactory, fills its body, buttons and list rows in populateDialog,
 * and keeps it in the dialog field. A tap on accept or decline goes to onClick, which maps the
 * button to a status. finishWithStatus then dismisses the dialog before passing the status to the
 * base class. getRequiredStatus picks a status from privacy settings without showing anything.
 */
package com.velvovik.internal.consent

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.velvovik.internal.services.Services
import com.velvovik.sdk.android.R

internal class ConsentDialog : ConsentPlatform(), View.OnClickListener {

    /**
     * Holds the dialog currently on screen, or null; it is set only after show() succeeds.
     */
    private var dialog: Dialog? = null

    /**
     * Checks run in order and the first match wins: for example, privacy status 1 yields 5 even
     * when allowFallback is true. If nothing matches, the stored consentStatus is returned.
     */
    override fun getRequiredStatus(): Int = when {
            Services.privacy.status == 1 -> 5
            allowFallback -> 0
            ConsentPreferences.hasVendorConsents() -> 3
            !Services.privacy.isGdprRequired &&
                    !Services.privacy.isCcpaRequired &&
                    !Services.isPreviewMode() -> 4
            else -> Services.privacy.consentStatus
        }

    @Suppress("SetTextI18n", "DEPRECATION")
    private fun populateDialog(dialog: Dialog, context: Context) {
        // The body is HTML made from the app label and a policy link; a null or empty
        // privacyPolicyUrl falls back to the fixed link. LinkMovementMethod makes the anchor
        // tappable.
        dialog.findViewById<TextView>(R.id.cas_consent_body)?.apply {
            val html = "${context.packageManager.getApplicationLabel(context.applicationInfo)}" +
                    " personalizes your advertising experience by showing you ads" +
                    " that our partners believe are more relevant and useful to you." +
                    " Refer to our <a href=\"${privacyPolicyUrl?.takeIf { it.isNotEmpty() }
                        ?: "https://privacy.example/policy.html"}\">Privacy Policy</a>" +
                    " for details."
            // API 24 and later use the flags overload of fromHtml; older levels use the deprecated
            // single-argument form.
            text = if (Build.VERSION.SDK_INT >= 24) Html.fromHtml(html, 32) else Html.fromHtml(html)
            movementMethod = LinkMovementMethod.getInstance()
        }
        // The accept button must exist: a missing view throws here, and showDialog's catch turns
        // that into status 10. Setting backgroundTintList to null removes any tint from the button
        // background.
        dialog.findViewById<Button>(R.id.cas_consent_accept)!!.apply {
            setOnClickListener(this@ConsentDialog)
            backgroundTintList = null
        }
        dialog.findViewById<TextView>(R.id.cas_consent_decline)?.apply {
            setOnClickListener(this@ConsentDialog)
            // Under the "ccpa" regulation the decline label is replaced with the do-not-sell
            // string.
            if (Services.privacy.regulation == "ccpa") {
                text = resources.getText(R.string.cas_consent_do_not_sell)
            }
        }
        dialog.findViewById<LinearLayout>(R.id.cas_consent_agrees)?.apply {
            addView(createMessageView(context, "You would like a personalized ad experience", R.drawable.cas_megaphone))
            addView(createMessageView(context, "You help to keep our content free for everyone", R.drawable.cas_heart))
            // The third row's wording depends on the regulation, and the same icon is used in both
            // cases.
            if (Services.privacy.regulation == "ccpa") {
                addView(createMessageView(context, "You authorize the sale or sharing of device information", R.drawable.cas_file))
            } else {
                addView(createMessageView(context, "You authorize the store or access to device information", R.drawable.cas_file))
            }
        }
    }

    /**
     * Any earlier dialog is dismissed first, so only one is held at a time. A failure in creating,
     * populating or showing the dialog is logged and finishes with status 10, and the field stays
     * null.
     */
    override fun showDialog(activity: Activity) {
        dialog?.dismiss()
        dialog = null
        try {
            val dialog = ConsentDialogFactory.createDialog(activity)
            populateDialog(dialog, activity)
            dialog.show()
            this.dialog = dialog
        } catch (e: Throwable) {
            Log.e("AdKit.SDK", "Create GDPR dialog failed: ${e.javaClass.name}", e)
            finishWithStatus(10)
        }
    }

    override fun onClick(view: View?) {
        if (view == null) return
        // Accept maps to 1 and decline to 2; other view ids return without doing anything.
        val result = when (view.id) {
            R.id.cas_consent_accept -> 1
            R.id.cas_consent_decline -> 2
            else -> return
        }
        // Disabling the tapped button stops it from delivering a second click while the dialog
        // closes.
        view.isEnabled = false
        finishWithStatus(result)
    }

    override fun finishWithStatus(status: Int) {
        dialog?.dismiss()
        super.finishWithStatus(status)
    }

    companion object {

        private fun createMessageView(context: Context, text: String, icon: Int): TextView {
            val view = TextView(context)
            view.text = text
            view.setTextColor(0xFF000000.toInt())
            // Padding is 5dp rounded to pixels: at density 2.0, 2.0*5+0.5 = 10.5, which truncates
            // to 10 px.
            view.compoundDrawablePadding = (context.resources.displayMetrics.density * 5 + 0.5f).toInt()
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
            return view
        }
    }
}
