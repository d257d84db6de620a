package com.cleversolutions.ads

/**
 * Events of one shown ad.
 */
interface AdCallback {
    fun onAdLoaded()
    fun onAdClicked()
    fun onAdClosed()
    fun onAdFailed(error: String)
    fun onAdImpression(ad: AdImpression)
}
