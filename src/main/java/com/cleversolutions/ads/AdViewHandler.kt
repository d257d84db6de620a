package com.cleversolutions.ads

/**
 * The AdCallback of a banner view: it takes clicks with their ad and closes, and leaves the other
 * events to the view's own load handling.
 */
interface AdViewHandler : AdCallback {

    fun onAdClicked(ad: AdInfo)

    override fun onAdLoaded() {}

    override fun onAdClicked() {}

    override fun onAdCompleted() {}

    override fun onAdFailed(error: String) {}

    override fun onAdImpression(ad: AdImpression) {}
}
