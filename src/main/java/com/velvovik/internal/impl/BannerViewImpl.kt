package com.velvovik.internal.impl

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.cleversolutions.ads.AdListener
import com.cleversolutions.ads.AdManager2
import com.cleversolutions.ads.AdSize2
import com.cleversolutions.ads.android.CASBannerView

/**
 * A banner view with a property API: it holds a CASBannerView, which loads, shows and refreshes
 * the ads, and hands every call on to it. Listeners hear of that inner view.
 */
open class BannerViewImpl(context: Context, manager: AdManager2?) : FrameLayout(context) {

    private val view = CASBannerView(context, manager)

    init {
        addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /**
     * True while an ad is shown or waits to be shown.
     */
    open val isAdReady: Boolean
        get() = view.hasContent()

    open var isAutoloadEnabled: Boolean
        get() = view.isAutoloadEnabled
        set(value) {
            view.isAutoloadEnabled = value
        }

    open var adListener: AdListener?
        get() = view.getAdListener()
        set(value) = view.setAdListener(value)

    open var manager: AdManager2?
        get() = view.getManager()
        set(value) = view.setManager(value)

    open var refreshInterval: Int
        get() = view.getRefreshInterval()
        set(value) = view.setRefreshInterval(value)

    open var size: AdSize2
        get() = view.getSize()
        set(value) = view.setSize(value)

    /**
     * A load that cannot start is reported to the listener.
     */
    open fun loadNextAd() {
        view.requestAd()
    }

    open fun destroy() {
        view.destroy()
    }
}
