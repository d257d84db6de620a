/*
 * Holds the state of one DT Exchange banner load: the container FrameLayout the SDK renders into,
 * its impression data and the rendering source name. DtBannerManager performs the actual load and
 * fills these fields from SDK callbacks. The bidding unit sets the source name, and disposeAd
 * clears everything and unregisters the placement.
 */
package com.velvovik.adapters.dt

import android.widget.FrameLayout
import com.velvovik.mediation.BannerAgent
import com.fyber.fairbid.ads.ImpressionData
import com.fyber.fairbid.ads.LossNotificationReason

internal class DtBannerAgent(
    placement: String
) : BannerAgent(placement), DTExchangeAdListener {

    private var impressionData: ImpressionData? = null
    private var container: FrameLayout? = null
    private var renderingSdk: String? = null
    /**
     * Only impressionComplete and disposeAd set this, and no shown code resets it. The manager
     * treats a completed agent as no longer holding its placement.
     */
    private var completed = false

    fun setContainer(container: FrameLayout?) {
        this.container = container
    }

    fun getContainer(): FrameLayout? {
        return container
    }

    fun setImpressionData(impressionData: ImpressionData?) {
        this.impressionData = impressionData
    }

    override fun setSourceName(sourceName: String?) {
        renderingSdk = sourceName
    }

    fun getSourceName(): String? {
        return renderingSdk
    }

    override fun notifyLoss(reason: LossNotificationReason) {
        disposeAd()
    }

    override fun getView() = container

    override fun getIdentifier(): String? {
        return impressionData?.networkInstanceId ?: super.getIdentifier()
    }

    override fun getNetwork(): String {
        return renderingSdk ?: "DTExchange"
    }

    override fun getImpressionData(): ImpressionData? {
        return impressionData
    }

    fun isCompleted(): Boolean {
        return completed
    }

    override fun disposeAd() {
        super.disposeAd()
        setImpressionData(null)
        setSourceName(null)
        completed = true
        // A non-null container means loadBanner got past its checks and registered this agent, so
        // only then does unregistering apply.
        if (container != null) {
            DtBannerManager.unregister(this)
        }
        container = null
    }

    override fun onRequestMainThread() {
        DtBannerManager.loadBanner(this, placementId)
    }

    override fun requestAd() {
        renderingSdk = null
        impressionData = null
        findActivity()
        requestMainThread()
    }

    override fun impressionComplete() {
        completed = true
    }
}
