package com.velvovik.internal.lastpagead

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.velvovik.internal.mediation.MediationNetworkInfo
import com.velvovik.internal.mediation.PriorityCallback
import com.velvovik.mediation.BannerAgent
import com.cleversolutions.ads.LastPageAd as LastPageAdData

/**
 * The app's own LastPageAd in a banner when no network has one: its title and description; a tap
 * opens its destination URL. It has no price and is not refreshed.
 */
internal class LastPageBanner(
    private val data: LastPageAdData,
    manager: PriorityCallback,
    info: MediationNetworkInfo
) : BannerAgent("", false) {

    private var view: View? = null

    init {
        setFooterECPM()
        initManager(manager, -1.0, info)
    }

    /**
     * The view is made on first use, on the thread that shows it.
     */
    override fun getView(): View? = view ?: LinearLayout(getContext()).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        setBackgroundColor(Color.DKGRAY)
        layoutParams = createLayoutParams()
        addView(LastPageAd.text(context, data.title, 16f))
        addView(LastPageAd.text(context, data.description, 12f))
        setOnClickListener { open(it) }
    }.also { view = it }

    override fun requestAd() {
        onAdLoaded()
    }

    private fun open(view: View) {
        onAdClicked()
        try {
            view.context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(data.destinationUrl))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (e: ActivityNotFoundException) {
            warning("No app opens ${data.destinationUrl}")
        }
    }

    override fun disposeAd() {
        super.disposeAd()
        view = null
    }
}
