/*
 * Reports a load at once on request, then on show builds a full-screen dialog and reports it
 * shown; the dialog's dismissal clears the kept reference and reports the close. disposeAd takes
 * the dialog down without that report, and the Open button reports a click before handing the URL
 * to the system. The text helper also builds LastPageBanner's labels.
 */
package com.velvovik.internal.lastpagead

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.velvovik.internal.mediation.MediationNetworkInfo
import com.velvovik.internal.mediation.PriorityCallback
import com.velvovik.mediation.MediationAgent
import com.cleversolutions.ads.LastPageAd as LastPageAdData

/**
 * The app's own LastPageAd shown full screen when no network has an ad: its title and
 * description; the button opens its destination URL, Back or Close ends it. It has no price.
 */
internal open class LastPageAd(
    private val data: LastPageAdData,
    manager: PriorityCallback,
    info: MediationNetworkInfo
) : MediationAgent("") {

    /**
     * Held only while the dialog is up, so disposeAd can find it.
     */
    private var dialog: Dialog? = null

    init {
        setFooterECPM()
        initManager(manager, -1.0, info)
    }

    override fun requestAd() {
        // Nothing is fetched: the data is already here, so the load succeeds at once.
        onAdLoaded()
    }

    override fun showAd(activity: Activity) {
        val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setBackgroundColor(Color.BLACK)
            addView(text(activity, data.title, 24f))
            addView(text(activity, data.description, 16f))
            // No Open button when there is no destination URL.
            if (data.destinationUrl.isNotEmpty()) addView(Button(activity).apply {
                text = "Open"
                setOnClickListener { open(activity) }
            })
            addView(Button(activity).apply {
                text = "Close"
                setOnClickListener { dialog.dismiss() }
            })
        })
        // Back and Close both end in dismiss, so this is the one place the close is reported.
        dialog.setOnDismissListener {
            this.dialog = null
            onAdClosed()
        }
        this.dialog = dialog
        dialog.show()
        onAdShown()
    }

    override fun disposeAd() {
        super.disposeAd()
        dialog?.let {
            dialog = null
            // Cleared first, so a disposed ad does not report a close.
            it.setOnDismissListener(null)
            it.dismiss()
        }
    }

    private fun open(activity: Activity) {
        // The click counts even when no app opens the URL.
        onAdClicked()
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(data.destinationUrl)))
        } catch (e: ActivityNotFoundException) {
            warning("No app opens ${data.destinationUrl}")
        }
    }

    companion object {
        fun text(context: Context, value: String, size: Float) = TextView(context).apply {
            text = value
            textSize = size
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
        }
    }
}
