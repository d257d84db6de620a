package com.cleversolutions.ads

import com.velvovik.internal.services.Services

/**
 * Settings shared by every manager. Privacy values are 0 undefined, 1 and 2 the two answers.
 * Intervals are in seconds.
 */
interface AdSettings {
    var testDeviceIds: Set<String>
    var gdprConsent: Int
    var ccpaOptOut: Int
    var taggedAudience: Int
    var isMuted: Boolean
    var debugVerboseLogs: Boolean

    /**
     * 5 is manual loading; any other value loads automatically.
     */
    var loadMode: Int

    /**
     * The least time between two interstitials; below 1 the interval is off.
     */
    var interstitialInterval: Int
    var bannerRefreshInterval: Int

    fun isAllowInterForRewarded(): Boolean
    fun setAllowInterForRewarded(allow: Boolean)

    /**
     * Counts the interstitial interval from now.
     */
    fun restartInterstitialTimer()

    val isTestMode: Boolean
        get() = Services.isTestMode()
}
