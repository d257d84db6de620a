package com.cleversolutions.ads

/**
 * Load results of the manager's interstitial and rewarded ads.
 */
interface AdEvent {
    fun onAdLoaded(type: AdType)
    fun onAdFailedToLoad(type: AdType, error: String)
}
