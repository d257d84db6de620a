/*
 * Base for banner-style agents. It keeps an AdSize2 plus a matching standard-size index, takes its
 * size from the manager during initManager, and builds layout params from that size. An ad counts
 * as cached only when a view exists, and show failures go down the load-failure path.
 */
package com.velvovik.mediation

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.velvovik.internal.mediation.PriorityCallback
import com.cleversolutions.ads.AdSize2
import com.yandex.mobile.ads.nativeads.NativeAdException
import java.util.concurrent.atomic.AtomicBoolean

abstract class BannerAgent(placementId: String, var refreshable: Boolean) :
    MediationAgent(placementId) {

    constructor(placementId: String) : this(placementId, true)

    internal var refreshPaused = AtomicBoolean(false)

    var sizeId = -1

    var size: AdSize2 = AdSize2.BANNER
        set(value) {
            field = value
            // Sizes whose closest standard is BANNER, LEADERBOARD or MEDIUM_RECTANGLE get 0, 1 or
            // 2. Any other size gets -1, and createLayoutParams then uses the exact size instead
            // of a standard one.
            sizeId = when (value.closestStandard()) {
                AdSize2.BANNER -> 0
                AdSize2.LEADERBOARD -> 1
                AdSize2.MEDIUM_RECTANGLE -> 2
                else -> -1
            }
        }

    abstract fun getView(): View?

    @Throws(NativeAdException::class)
    open fun resume() {}
    open fun pause() {}
    open fun impressionComplete() {}

    final override fun initManager(
        manager: PriorityCallback,
        cpmValue: Double,
        netInfo: NetworkInfo
    ) {
        super.initManager(manager, cpmValue, netInfo)
        // If findSize returns null, the current size stays, which defaults to BANNER.
        val adSize = manager.findSize()
        if (adSize != null) {
            size = adSize
        }
    }

    /**
     * A subclass that reports success without a view fails this check, so onRequestSuccess turns
     * the load into a "Loaded but not cached" failure.
     */
    override fun isAdCached(): Boolean = super.isAdCached() && getView() != null

    fun createLayoutParams(): ViewGroup.LayoutParams {
        val context = getContext()
        val size = when (sizeId) {
            0 -> AdSize2.BANNER
            1 -> AdSize2.LEADERBOARD
            2 -> AdSize2.MEDIUM_RECTANGLE
            else -> this.size
        }
        return ViewGroup.LayoutParams(size.widthPixels(context), size.heightPixels(context))
    }

    fun createWrapContentParams() = createLayoutParams()

    fun createAdaptiveLayout(): ViewGroup.LayoutParams {
        val context = getContext()
        return ViewGroup.LayoutParams(
            size.widthPixels(context),
            if (size.height > 250) AdSize2.MEDIUM_RECTANGLE.heightPixels(context)
            else size.heightPixels(context)
        )
    }

    override fun onAdShown() {}

    override fun onAdClosed() {}

    override fun showAd(activity: Activity) {}

    override fun onDestroyMainThread(target: Any) {
        // Only View targets are detached; any other target is ignored.
        if (target is View) {
            (target.parent as? ViewGroup)?.let { parent ->
                parent.removeView(target)
                log("View removed from parent on Destroy")
            }
        }
    }

    fun setRefreshTimerPause(paused: Boolean) {
        refreshPaused.set(paused)
    }

    final override fun showFailed(error: String) {
        // Routed through onAdFailedToLoad with delay -1, so a banner show failure is posted and
        // then handled as a load failure.
        onAdFailedToLoad(error, 0, -1)
    }

}
