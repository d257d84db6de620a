/*
 * Callbacks of a CASBannerView: a load or a load failure, a click with the clicked ad, and
 * closing.
 */
package com.cleversolutions.ads

import com.cleversolutions.ads.android.CASBannerView

/**
 * Events of a banner view.
 */
interface AdListener {
    fun onAdLoaded(view: CASBannerView)
    fun onAdFailedToLoad(view: CASBannerView, error: AdError)
    fun onAdClicked(view: CASBannerView, ad: AdInfo)
    fun onAdClosed(view: CASBannerView)
}
