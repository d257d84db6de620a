package com.cleversolutions.ads

/**
 * Events of one shown ad.
 */
interface AdCallback {
    fun onAdLoaded()
    fun onAdClicked()

    /**
     * The ad ran to its end: for a rewarded ad, the user earned the reward.
     */
    fun onAdCompleted()

    fun onAdClosed()
    fun onAdFailed(error: String)
    fun onAdImpression(ad: AdImpression)
}
