/*
 * Mutable holder of native ad assets that an adapter fills and then turns into a NativeAdView.
 * createView fills and binds the view, then reports success to the agent. On failure it reports a
 * code picked by exception type, calls destroy and returns null. Images come from the image
 * drawable, falling back to imageUri.
 */
package com.velvovik.mediation

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.velvovik.internal.ManagerUtils
import com.cleversolutions.ads.AdSize2
import com.velvovik.sdk.nativead.NativeAdView
import com.velvovik.sdk.nativead.UnifiedNativeAd
import com.yandex.mobile.ads.nativeads.NativeAdException
import java.util.NoSuchElementException

abstract class NativeAdData: UnifiedNativeAd() {

    override var title: String? = null
    override var description: String? = null
    override var callToAction: String? = null
    override var icon: Drawable? = null
    override var iconUri: Uri? = null
    open var image: Drawable? = null
    open var imageUri: Uri? = null
    override var rating: Double? = null
    override var domain: String? = null
    override var price: String? = null
    override var store: String? = null
    open var videoAvailable = false
    open var videoEnabled = true
    open var aspectRatio = 16f / 9
    override var adLabel: String? = "Ad"
    override var installsText: String? = null
    final var maxTextLength = 120

    fun setInstalls(count: Int) {
        installsText = when {
            // Integer division truncates. For example, 999 gives null, 999_999 gives "999K" and
            // 2_500_000 gives "2M".
            count < 1000 -> null
            count < 1000000 -> "${count / 1000}K"
            else -> "${count / 1000000}M"
        }
    }

    open fun destroy() {}

    fun createView(agent: MediationAgent, size: AdSize2): View? {
        try {
            val adView = NativeAdView(agent.getContext())
            ManagerUtils.fillNativeView(adView, this, size)
            adView.setNativeAd(this)
            // Success is reported only after the view is both filled and bound.
            agent.onAdLoaded()
            return adView
        } catch (e: NoSuchElementException) {
            agent.onAdFailedToLoad(e.message, 3)
        } catch (e: IllegalStateException) {
            agent.onAdFailedToLoad(e.message, 1001, 0)
        } catch (e: Throwable) {
            agent.onAdFailedToLoad(e.message, 0)
        }
        // Reached only after a failure; errors from destroy are logged as warnings only.
        try {
            destroy()
        } catch (e: Throwable) {
            agent.warning("Destroy Native content failed: $e")
        }
        return null
    }

    open fun createAdView(context: Context): View? = null

    @Throws(NativeAdException::class)
    open fun prepareView(view: NativeAdView) {}

    fun bindToView(container: ViewGroup, toView: NativeAdView) {
        toView.attachTo(container)
    }

    open fun createImageView(context: Context): View? {
        // The drawable wins over imageUri, and with neither set no view is created.
        image?.let { image ->
            return ImageView(context).apply {
                setImageDrawable(image)
            }
        }
        imageUri?.let { uri ->
            return ImageView(context).apply {
                ManagerUtils.loadImage(uri, this)
            }
        }
        return null
    }
}
