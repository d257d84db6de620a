/*
 * Same fullscreen flow as the interstitial, but it builds a Rewarded ad, and the SDK's
 * reward-earned callback is what reports the ad as completed to mediation.
 */
package com.velvovik.adapters.chartboost

import com.chartboost.sdk.Mediation
import com.chartboost.sdk.ads.Ad
import com.chartboost.sdk.ads.Rewarded
import com.chartboost.sdk.callbacks.RewardedCallback
import com.chartboost.sdk.events.RewardEvent

internal class ChartboostRewardedAgent(
    location: String,
    private val mediation: Mediation
) : ChartboostFullscreenAgent(location), RewardedCallback {

    override fun createAd(): Ad {
        return Rewarded(placementId, this, mediation)
    }

    override fun onRewardEarned(event: RewardEvent) {
        onAdCompleted()
    }
}
