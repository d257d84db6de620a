/*
 * Loads a Vungle native ad and exposes it as a banner view. requestAd creates a NativeAd for the
 * placement and loads it with this agent as the listener. onNativeAdLoaded then posts a task to
 * AdsExecutor that wraps the ad in VungleNativeAdContent and builds the view, and it keeps the
 * content only when a view comes back. disposeAd hands that content to destroyMainThread, whose
 * override destroys it after the base handling. Listener callbacks are not filtered by placement,
 * and both load and play errors go through notifyLoadError.
 */
package com.velvovik.adapters.vungle

import android.view.View
import com.velvovik.mediation.BannerAgent
import com.velvovik.sdk.base.AdsExecutor
import com.vungle.warren.AdConfig
import com.vungle.warren.NativeAd
import com.vungle.warren.NativeAdListener
import com.vungle.warren.error.VungleException

internal class VungleNativeAd(
    placement: String,
    private val markup: String?
) : BannerAgent(placement), NativeAdListener {

    private var adView: View? = null
    private var adContent: VungleNativeAdContent? = null

    override fun creativeId(creativeId: String?) {
        setCreativeIdentifier(creativeId)
    }

    /**
     * Stays null until the posted task in onNativeAdLoaded sets a view, and becomes null again
     * after disposeAd.
     */
    override fun getView(): View? = adView

    fun setAdView(view: View?) {
        adView = view
    }

    override fun requestAd() {
        val nativeAd = NativeAd(getContext(), placementId)
        nativeAd.loadAd(AdConfig(), markup, this)
    }

    override fun disposeAd() {
        super.disposeAd()
        destroyMainThread(adContent)
        adContent = null
        setAdView(null)
    }

    override fun onNativeAdLoaded(ad: NativeAd?) {
        if (ad == null) {
            // Makes the same onAdFailedToLoad(3) call that notifyLoadError makes for exception
            // code 1.
            onAdFailedToLoad(3)
            return
        }

        AdsExecutor.post(10) {
            val content = VungleNativeAdContent(ad)
            setAdView(content.createView(this, size))
            // Without a view the content is not kept, so disposeAd has nothing to destroy.
            if (getView() != null) {
                adContent = content
            }
        }
    }

    /**
     * createView reports the load before the posted task keeps the view it returns, so the report
     * waits for the end of that task: the load is checked on another thread, and fails while the
     * view is not kept yet.
     */
    override fun onAdLoaded() {
        AdsExecutor.post { super.onAdLoaded() }
    }

    override fun onDestroyMainThread(ad: Any) {
        super.onDestroyMainThread(ad)
        if (ad is VungleNativeAdContent) {
            ad.destroy()
        }
    }

    override fun onAdImpression(placementReferenceId: String?) {
        // An impression reported by the SDK counts as the ad being shown.
        onAdShown()
    }

    override fun onAdClick(placementReferenceId: String?) {
        onAdClicked()
    }

    override fun onAdLeftApplication(placementReferenceId: String?) {
        // Ignore
    }

    override fun onAdLoadError(placementReferenceId: String?, exception: VungleException?) {
        notifyLoadError(exception)
    }

    override fun onAdPlayError(placementReferenceId: String?, exception: VungleException?) {
        notifyLoadError(exception)
    }
}
