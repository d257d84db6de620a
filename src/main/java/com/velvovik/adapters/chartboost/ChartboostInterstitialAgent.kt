/*
 * Gives the fullscreen base an Interstitial built from the placement, with this agent as its
 * callback and the mediation object; everything else is inherited.
 */
package com.velvovik.adapters.chartboost

import com.chartboost.sdk.Mediation
import com.chartboost.sdk.ads.Ad
import com.chartboost.sdk.ads.Interstitial
import com.chartboost.sdk.callbacks.InterstitialCallback

internal class ChartboostInterstitialAgent(
    location: String,
    private val mediation: Mediation
) : ChartboostFullscreenAgent(location), InterstitialCallback {

    override fun createAd(): Ad {
        return Interstitial(placementId, this, mediation)
    }
}
