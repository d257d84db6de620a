/*
 * Adapts a Chartboost banner to the mediation BannerAgent and receives its SDK callbacks.
 * requestAd creates and caches a Banner, resume shows it once, and impressionComplete or disposeAd
 * clears its cache. Cache results go through handleLoadError, and teardown detaches the banner via
 * destroyMainThread.
 */
package com.velvovik.adapters.chartboost

import android.view.View
import com.chartboost.sdk.Mediation
import com.chartboost.sdk.ads.Banner
import com.chartboost.sdk.callbacks.BannerCallback
import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.CacheEvent
import com.chartboost.sdk.events.ClickError
import com.chartboost.sdk.events.ClickEvent
import com.chartboost.sdk.events.ImpressionEvent
import com.chartboost.sdk.events.ShowError
import com.chartboost.sdk.events.ShowEvent
import com.velvovik.mediation.BannerAgent

internal class ChartboostBannerAgent(
    location: String,
    private val mediation: Mediation
) : BannerAgent(location), BannerCallback {

    /**
     * Each requestAd sets showPending and the first resume consumes it. That show sets
     * cachePending, so the cache is cleared at most once per show.
     */
    private var showPending = false
    private var cachePending = false

    var banner: Banner? = null

    // Size id 1 is leaderboard, 2 is medium rectangle
    private fun resolveBannerSize() = when (sizeId) {
        2 -> Banner.BannerSize.MEDIUM
        1 -> Banner.BannerSize.LEADERBOARD
        else -> Banner.BannerSize.STANDARD
    }

    override fun requestAd() {
        showPending = true

        val context = getContext().applicationContext
        val size = resolveBannerSize()

        val bannerAd = Banner(context, placementId, size, this, mediation)
        banner = bannerAd
        // An already cached banner is reported as loaded directly. This skips handleLoadError and
        // leaves creativeIdentifier unset until an impression is recorded.
        if (bannerAd.isCached()) {
            onAdLoaded()
        } else {
            bannerAd.cache()
        }
    }

    override fun getView(): View? = banner

    override fun resume() {
        super.resume()
        if (showPending) {
            showPending = false
            // Clearing showPending first means later resumes do not show the same banner again.
            cachePending = true
            banner?.show()
        }
    }

    override fun impressionComplete() {
        if (cachePending) {
            cachePending = false
            banner?.clearCache()
        }
    }

    override fun disposeAd() {
        super.disposeAd()
        // destroyMainThread runs before banner is nulled because it needs the reference.
        // impressionComplete then clears the cache only if a show set cachePending.
        destroyMainThread(banner)
        impressionComplete()
        banner = null
    }

    override fun onAdClicked(event: ClickEvent, error: ClickError?) {
        if (error == null) {
            onAdClicked()
        } else {
            warning("Ad Click failed: ${error.code.name}")
        }
    }

    override fun onAdLoaded(event: CacheEvent, error: CacheError?) {
        creativeIdentifier = event.adID
        handleLoadError(error)
    }

    override fun onAdRequestedToShow(event: ShowEvent) {
    }

    override fun onAdShown(event: ShowEvent, error: ShowError?) {
        if (error != null) {
            warning("Show failed: ${error.code.name}")
        }
    }

    override fun onImpressionRecorded(event: ImpressionEvent) {
        creativeIdentifier = event.adID
    }

    override fun onDestroyMainThread(target: Any) {
        super.onDestroyMainThread(target)
        (target as? Banner)?.detach()
    }
}
