package com.cleversolutions.ads

import android.app.Activity
import com.velvovik.sdk.base.ListenerList

/**
 * The app's handle on one mediation manager. Every member has a body: a manager overrides only
 * the names it knows, and where a call has two names, each one falls back to the other, so a
 * manager must override one of them.
 */
interface AdManager2 {

    val appId: String
        get() = getManagerID()

    fun getManagerID(): String = appId

    val events: ListenerList<AdEvent>
        get() = listeners

    val listeners: ListenerList<AdEvent>
        get() = events

    var lastPageAd: LastPageAd?
        get() = null
        set(value) = setOwner(value)

    fun setOwner(owner: LastPageAd?) {
        lastPageAd = owner
    }

    fun setTypeEnabled(type: AdType, enabled: Boolean): Unit = setEnabled(type, enabled)

    fun setEnabled(type: AdType, enabled: Boolean): Unit = setTypeEnabled(type, enabled)

    fun isTypeEnabled(type: AdType): Boolean = isEnabled(type)

    fun isEnabled(type: AdType): Boolean = isTypeEnabled(type)

    fun setActiveCallback(callback: AdCallback): Unit = setCallback(callback)

    fun setCallback(callback: AdCallback): Unit = setActiveCallback(callback)

    fun isTestMode(): Boolean = false

    val canShowInterstitial: Boolean
        get() = false

    val isRewardedReady: Boolean
        get() = false

    fun loadInterstitial() {}

    fun loadRewarded() {}

    fun showInterstitial(activity: Activity, listener: AdCallback?) {}

    fun showRewarded(activity: Activity, listener: AdCallback?) {}

    fun releaseActiveService() {}

    fun hideActiveAd() {}

    fun load(activity: Activity, callback: AdCallback?) {}

    fun show(activity: Activity, callback: AdCallback?) {}

    fun isReady(): Boolean = false

    fun isShowing(): Boolean = false

    fun isLoading(): Boolean = false

    fun pause() {}

    fun resume() {}

    fun destroy() {}

    fun refresh() {}
}
