/*
 * Exposes the banner view from BannerViewImpl under this public class; each overridden property
 * and method forwards straight to the superclass, so all loading, refresh and listener behavior
 * comes from BannerViewImpl and the overrides add none.
 */
package com.cleversolutions.ads.api

import android.content.Context
import com.velvovik.internal.impl.BannerViewImpl
import com.cleversolutions.ads.AdListener
import com.cleversolutions.ads.AdManager2
import com.cleversolutions.ads.AdSize2

/**
 * The manager may be null here and can be set later through the manager property.
 */
class BannerView2(context: Context, manager: AdManager2?) : BannerViewImpl(context, manager) {

    override val isAdReady: Boolean
        get() = super.isAdReady

    override var isAutoloadEnabled: Boolean
        get() = super.isAutoloadEnabled
        set(value) {
            super.isAutoloadEnabled = value
        }

    override fun loadNextAd() {
        super.loadNextAd()
    }

    override fun destroy() {
        super.destroy()
    }

    override var adListener: AdListener?
        get() = super.adListener
        set(value) {
            super.adListener = value
        }

    override var manager: AdManager2?
        get() = super.manager
        set(value) {
            super.manager = value
        }

    override var refreshInterval: Int
        get() = super.refreshInterval
        set(value) {
            super.refreshInterval = value
        }

    override var size: AdSize2
        get() = super.size
        set(size) {
            super.size = size
        }
}
