package com.velvovik.internal.mediation

import com.velvovik.internal.RemoteConfig
import com.velvovik.internal.WeakDelegate
import com.velvovik.internal.content.BannerContent
import com.velvovik.internal.impl.BannerView2
import com.velvovik.internal.lastpagead.LastPageBanner
import com.velvovik.internal.services.Services
import com.velvovik.mediation.BannerAgent
import com.cleversolutions.ads.AdError
import com.cleversolutions.ads.AdSize2
import com.cleversolutions.ads.AdType

/**
 * The mediation of one banner size. load hands the asking view the next ad as a BannerContent,
 * or the failure; when no network has an ad the manager's LastPageAd fills the banner.
 */
internal class BannerMediation(
    adType: AdType,
    config: RemoteConfig,
    floors: FloatArray,
    private val size: AdSize2
) : MediationRequest2(adType, config, floors, size) {

    private var container: BannerView2? by WeakDelegate<BannerView2>(null)
    private var shown: BannerContent? = null

    /**
     * True from a view's load until it gets its ad or the failure.
     */
    @Volatile
    private var waiting = false

    /**
     * The mediation that replaced this one for a new config: a load that comes late goes on to it.
     */
    private var next: BannerMediation? = null

    override fun adSize(): AdSize2 = size

    /**
     * An ad that is ready now goes to container at once; otherwise a request starts. content is
     * what the view shows now, and is not given again. A view may load on the layer's thread while
     * the manager replaces this mediation on the main thread, hence the lock.
     */
    @Synchronized
    fun load(container: BannerView2, content: BannerContent?) {
        next?.let { return it.load(container, content) }
        this.container = container
        shown = content
        setContext(container.context)
        waiting = true
        if (!deliver()) {
            resetState()
            startRequest()
        }
    }

    /**
     * The next mediation of this size, for a new config; a view still waiting gets its ad from it,
     * and no longer from this one, whose request may still end.
     */
    @Synchronized
    fun withConfig(config: RemoteConfig, floors: FloatArray): BannerMediation {
        val next = BannerMediation(adType, config, floors, size)
        next.setManager(manager)
        val container = container
        if (waiting && container != null) next.load(container, shown)
        waiting = false
        this.next = next
        release()
        return next
    }

    override fun notifyAdLoaded() {
        super.notifyAdLoaded()
        synchronized(this) { if (waiting) deliver() }
    }

    override fun handleError(errCode: Int) {
        super.handleError(errCode)
        synchronized(this) { deliverError(errCode) }
    }

    private fun deliverError(errCode: Int) {
        if (!waiting) return
        val container = container ?: return
        val lastPageAd = manager?.lastPageAd
        if (lastPageAd != null && shown?.agent !is LastPageBanner) {
            val info = MediationNetworkInfo(
                "LastPage", if (Services.connectivity.isConnected()) "WithNet" else "NoNet", level = 12
            )
            waiting = false
            container.setContent(BannerContent(LastPageBanner(lastPageAd, waterfall, info), this))
            return
        }
        waiting = false
        container.onLoadFailed(AdError(errCode))
    }

    private fun deliver(): Boolean {
        val agent = pollBestAd(true) as? BannerAgent ?: return false
        if (agent === shown?.agent) return false
        val container = container ?: return false
        waiting = false
        container.setContent(BannerContent(agent, this))
        return true
    }
}
