/*
 * Holds one Vungle NativeAd as NativeAdData and binds it to a NativeAdView. The constructor copies
 * the text, rating, sponsor and icon fields and stores empty strings as null. prepareView checks
 * that the ad is still usable, wraps the view in a NativeAdLayout with lifecycle management
 * disabled, registers the media, icon and clickable views, and renders. destroy undoes this and
 * drops both references, after which prepareView throws.
 */
package com.velvovik.adapters.vungle

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.velvovik.mediation.NativeAdData
import com.velvovik.sdk.nativead.NativeAdView
import com.vungle.warren.NativeAd
import com.vungle.warren.NativeAdLayout
import com.vungle.warren.ui.view.MediaView
import kotlin.math.roundToInt

internal class VungleNativeAdContent(ad: NativeAd) : NativeAdData() {

    private var nativeAd: NativeAd? = ad
    private var adLayout: NativeAdLayout? = null

    init {
        // Each text field is kept as null rather than empty, and the icon is parsed into a Uri
        // only when non-empty.
        ad.adTitle.run { if (isEmpty()) null else this }
            .also(::setTitle)

        ad.adBodyText.run { if (isEmpty()) null else this }
            .also(::setDescription)

        ad.adCallToActionText.run { if (isEmpty()) null else this }
            .also(::setCallToAction)

        rating = ad.adStarRating

        ad.adSponsoredText.run { if (isEmpty()) null else this }
            .also(::setDomain)

        ad.appIcon.run { if (isEmpty()) null else this }?.let(Uri::parse)
            .also(::setIconUri)

        maxTextLength = 0
    }

    override fun createAdView(context: Context): View {
        // A square of 20 density units: a density of 2.75 gives 55 px, and 1.5 gives 30 px.
        val size = (context.resources.displayMetrics.density * 20).roundToInt()
        return FrameLayout(context.applicationContext).apply {
            layoutParams = ViewGroup.LayoutParams(size, size)
        }
    }

    override fun createImageView(context: Context): View = createMediaView(context)

    override fun prepareView(view: NativeAdView) {
        // Fails once destroy has cleared nativeAd, or when the SDK reports that the ad can no
        // longer play.
        val ad = nativeAd ?: throw UnsupportedOperationException("The ad may have already been destroyed")
        if (!ad.canPlayAd()) {
            throw IllegalStateException("The ad has expired")
        }
        val context = view.context
        // The SDK options view is placed in the first child of adChoicesView, and that child must
        // be a FrameLayout.
        val adChoicesFrame = view.adChoicesView?.getChildAt(0) as? FrameLayout
            ?: throw NoSuchElementException("Vungle requires the AdChoicesView as FrameLayout attached to CASNativeView")
        ad.setAdOptionsRootView(adChoicesFrame)

        // 1. Create a NativeAdLayout
        val nativeAdLayout = NativeAdLayout(context)
        nativeAdLayout.disableLifeCycleManagement(true)
        adLayout = nativeAdLayout
        bindToView(nativeAdLayout, view)

        // 2. Prepare the media view
        val vm = view.mediaView?.getChildAt(0) as? MediaView ?: createMediaView(context)

        // 3. Prepare the clickable view list
        val clickableViews: MutableList<View> = view.clickableViews.apply { add(vm) }

        // 4. Use the NativeAdLayout and the clickable view list to render an ad
        ad.registerViewForInteraction(
            nativeAdLayout,
            vm,
            view.iconView,
            clickableViews
        )
        // The media view is the first child of the view's mediaView when that child is a
        // MediaView, otherwise a new detached one. It is appended to clickableViews before
        // registration, and rendering comes only after registerViewForInteraction.
        nativeAdLayout.renderNativeAd()
    }

    override fun destroy() {
        // A second call does nothing, because both references are set to null below.
        nativeAd?.unregisterView()
        adLayout?.finishNativeAd()
        nativeAd?.destroy()
        nativeAd = null
        adLayout = null
    }

    fun createMediaView(context: Context) = MediaView(context)
}
