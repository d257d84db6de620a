/*
 * Adapts a Vungle banner to the BannerAgent lifecycle and uses the shared bannerRegistry to track
 * which agent holds each placement. A request starts loadBanner on the main thread. onAdLoad then
 * takes over the placement, fetches the VungleBanner with getBanner, wraps it in a new container
 * and reports the load, and resume later attaches and renders it. A new load on a placement fails
 * with exception code 8 until the registered agent's impressionComplete has run. Only the
 * registered agent destroys the banner when it is disposed.
 */
package com.velvovik.adapters.vungle

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.velvovik.mediation.BannerAgent
import com.vungle.warren.AdConfig
import com.vungle.warren.BannerAdConfig
import com.vungle.warren.Banners
import com.vungle.warren.LoadAdCallback
import com.vungle.warren.PlayAdCallback
import com.vungle.warren.VungleBanner
import com.vungle.warren.error.VungleException
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

internal class VungleBannerAd(placement: String, markup: String?) :
    BannerAgent(placement), LoadAdCallback, PlayAdCallback {

    private var banner: VungleBanner? = null
    // Set when a loaded banner still waits to be attached and rendered
    private var renderPending = false
    private val markup: String? = markup
    /**
     * Set by impressionComplete and cleared on each successful load; other agents on the same
     * placement read it through the registry to decide whether they may load.
     */
    private val bannerImpressed = AtomicBoolean(false)

    /**
     * Wrap-content frame created in onAdLoad; resume adds the banner to it, and
     * onDestroyMainThread empties it and drops it.
     */
    var container: FrameLayout? = null

    override fun getView(): View? = container

    override fun creativeId(creativeId: String?) {
        setCreativeIdentifier(creativeId)
    }

    /**
     * Reports cached only when the base agrees and onAdLoad kept a banner; disposeAd clears that
     * banner.
     */
    override fun isAdCached() = super.isAdCached() && banner != null

    override fun requestAd() {
        requestMainThread()
    }

    override fun onRequestMainThread() {
        // The entry may be a collected weak reference, which loads normally, or this agent itself,
        // whose own impression flag then decides.
        val lastBanner = bannerRegistry[placementId]?.get()
        if (lastBanner != null) {
            if (lastBanner.bannerImpressed.get()) {
                Banners.loadBanner(placementId, markup, createBannerConfig(), this)
            } else {
                // The previous banner on this placement has not been impressed yet
                notifyLoadError(VungleException(8))
            }
        } else {
            Banners.loadBanner(placementId, markup, createBannerConfig(), this)
        }
    }

    private fun createBannerConfig(): BannerAdConfig {
        // sizeId 1 gives a leaderboard, 2 gives an MREC, and any other value, such as 0, gives the
        // standard banner.
        val size = when (sizeId) {
            1 -> AdConfig.AdSize.BANNER_LEADERBOARD
            2 -> AdConfig.AdSize.VUNGLE_MREC
            else -> AdConfig.AdSize.BANNER
        }
        return BannerAdConfig(size)
    }

    override fun onDestroyMainThread(ad: Any) {
        bannerRegistry[placementId]?.let {
            // Only the agent the registry still points at destroys the ad, so an agent displaced
            // by a newer load leaves the newer entry untouched.
            if (it.get() == this) {
                bannerRegistry[placementId] = null
                if (ad is VungleBanner) {
                    ad.destroyAd()
                }
            }
        }
        container?.removeAllViews()
        container = null
    }

    override fun disposeAd() {
        super.disposeAd()
        destroyMainThread(banner)
        banner = null
    }

    override fun onAdLoad(placementReferenceId: String?) {
        // Callbacks for another placement are logged and ignored.
        if (placementReferenceId != placementId) {
            warning("Loaded wrong Ad format placement: " + placementReferenceId)
            return
        }

        // A previous holder that was impressed has its banner destroyed and its entry cleared; a
        // holder not yet impressed makes this load fail instead.
        bannerRegistry[placementId]?.get()?.let {
            if (!it.bannerImpressed.get()) {
                notifyLoadError(VungleException(8))
                return
            }
            val bannerView = it.banner
            if (bannerView != null) {
                bannerView.destroyAd()
            } else {
                warning("Banner is presented but instance is null")
            }
            bannerRegistry[placementId] = null
        }

        // Set before getBanner so that the catch path through onError can clear it, and the check
        // below then drops the result.
        renderPending = true
        var newBanner: VungleBanner? = null
        try {
            newBanner = Banners.getBanner(placementId, markup, createBannerConfig(), this)
        } catch (e: VungleException) {
            onError(placementId, e)
        } catch (t: Throwable) {
            renderPending = false
            onAdFailedToLoad(t.toString(), 0)
        }

        if (newBanner == null || !renderPending) return
        banner = newBanner
        newBanner.disableLifeCycleManagement(true)
        // From here on this agent owns the placement, and its impression flag starts unset, so the
        // next load on the placement waits for impressionComplete.
        bannerRegistry[placementId] = WeakReference(this)
        bannerImpressed.set(false)

        val container = FrameLayout(getContext())
        container.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        this.container = container
        onAdLoaded()
    }

    override fun onError(id: String?, exception: VungleException?) {
        // Errors for other placements are ignored; a matching error also cancels the pending
        // render.
        if (id == placementId) {
            renderPending = false
            notifyLoadError(exception)
        }
    }

    override fun onAdClick(placementReferenceId: String?) {
        if (placementReferenceId == placementId) {
            onAdClicked()
        }
    }

    override fun onAdLeftApplication(placementReferenceId: String?) {

    }

    override fun onAdStart(placementReferenceId: String?) {

    }

    override fun onAdRewarded(placementReferenceId: String?) {

    }

    override fun onAdViewed(placementReferenceId: String?) {

    }

    override fun onAdEnd(placementReferenceId: String?, completed: Boolean, isCTAClicked: Boolean) {

    }

    override fun onAdEnd(placementReferenceId: String?) {

    }

    override fun resume() {
        super.resume()

        val newBanner = banner
        // Rendering happens once, on the first resume after a successful load, into the container
        // onAdLoad created with the banner.
        if (newBanner != null && renderPending) {
            val container = container!!
            newBanner.setAdVisibility(true)
            container.addView(newBanner)
            newBanner.renderAd()
            renderPending = false
        }
    }

    override fun impressionComplete() {
        bannerImpressed.set(true)
    }
}
