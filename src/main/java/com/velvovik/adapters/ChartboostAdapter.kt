package com.velvovik.adapters

import com.chartboost.sdk.Mediation
import com.velvovik.adapters.chartboost.ChartboostBannerAgent
import com.velvovik.adapters.chartboost.ChartboostInterstitialAgent
import com.velvovik.adapters.chartboost.ChartboostRewardedAgent
import com.velvovik.mediation.BannerAgent
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.MediationNetwork
import com.velvovik.mediation.NetworkInfo
import com.cleversolutions.ads.AdSize2

/**
 * The Chartboost network. Its remote settings name a location per format, under the keys of
 * NetworkInfo.buildKey: inter_Chartboost, reward_Chartboost, banner_Chartboost and the
 * banner_ChartboostLEAD and banner_ChartboostMREC sizes.
 */
internal class ChartboostAdapter : MediationNetwork("Chartboost") {

    private val mediation = Mediation()

    override fun getRequiredVersion(): String = "1.0.0"

    /**
     * The SDK names no version; its classes being there is the check.
     */
    override fun getVersionAndVerify(): String = getRequiredVersion()

    /**
     * Chartboost's ads are cached on request; the SDK has nothing to start first.
     */
    override fun initMain() {
        onInitialized()
    }

    override fun initInterstitial(info: NetworkInfo): MediationAgent =
        ChartboostInterstitialAgent(info.setting(net, 2), mediation)

    override fun initRewarded(info: NetworkInfo): MediationAgent =
        ChartboostRewardedAgent(info.setting(net, 4), mediation)

    override fun initBanner(info: NetworkInfo, size: AdSize2): BannerAgent =
        ChartboostBannerAgent(info.setting(net, 1, size), mediation)
}

