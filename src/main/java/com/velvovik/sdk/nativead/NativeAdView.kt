package com.velvovik.sdk.nativead

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.velvovik.internal.impl.NativeContainerView
import com.velvovik.mediation.NativeAdData

/**
 * The view of a native ad: its parts, laid out by ManagerUtils.fillNativeView, and the slots a
 * network binds to (ad choices, media, icon and the views a tap on which is a click).
 */
class NativeAdView(context: Context) : NativeContainerView(context, null, 0, 0) {

    var adChoicesView: ViewGroup? = null
    var mediaView: ViewGroup? = null
    var iconView: ImageView? = null
    val clickableViews: MutableList<View> = ArrayList()

    /**
     * Binds ad to this view through its network, which throws when it cannot.
     */
    fun setNativeAd(ad: NativeAdData) {
        ad.prepareView(this)
    }

    /**
     * Moves this view's content into the network's own layout, which takes its place here.
     */
    fun attachTo(layout: ViewGroup) {
        attachContainer(layout)
    }
}
