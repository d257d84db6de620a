package com.velvovik.adapters

import com.velvovik.adapters.vungle.VungleBannerAd
import com.velvovik.adapters.vungle.VungleInterstitialAd
import com.velvovik.adapters.vungle.VungleNativeAd
import com.velvovik.mediation.BannerAgent
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.MediationNetwork
import com.velvovik.mediation.NetworkInfo
import com.cleversolutions.ads.AdSize2

/**
 * The Vungle network. Its remote settings name a placement per format, under the keys of
 * NetworkInfo.buildKey: inter_Vungle, reward_Vungle, banner_Vungle with the banner_VungleLEAD and
 * banner_VungleMREC sizes, and banner_native_Vungle for a native ad shown in the banner instead.
 */
internal class VungleAdapter : MediationNetwork("Vungle") {

    override fun getRequiredVersion(): String = "1.0.0"

    override fun getVersionAndVerify(): String = getConstValue("com.vungle.warren.BuildConfig", "VERSION_NAME")

    /**
     * Vungle's ads load as soon as asked; the SDK has nothing to start first.
     */
    override fun initMain() {
        onInitialized()
    }

    override fun initInterstitial(info: NetworkInfo): MediationAgent =
        VungleInterstitialAd(info.setting(net, 2), null)

    /**
     * A rewarded placement plays like an interstitial one; its reward completes the ad.
     */
    override fun initRewarded(info: NetworkInfo): MediationAgent =
        VungleInterstitialAd(info.setting(net, 4), null)

    override fun initBanner(info: NetworkInfo, size: AdSize2): BannerAgent {
        val native = info.toJson().optString(info.buildKey(net, 9) ?: "")
        return if (native.isNotEmpty()) VungleNativeAd(native, null)
        else VungleBannerAd(info.setting(net, 1, size), null)
    }
}
