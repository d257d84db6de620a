package com.velvovik.adapters

import com.velvovik.adapters.dt.DTExchangeSdk
import com.velvovik.adapters.dt.DTExchangeSdkImpl
import com.velvovik.adapters.dt.DTExchangeUtils
import com.velvovik.adapters.dt.DtBiddingAgent
import com.velvovik.mediation.MediationNetwork
import com.velvovik.mediation.NetworkInfo
import com.velvovik.mediation.PrivacySettings
import com.velvovik.mediation.bidding.BiddingUnit
import com.cleversolutions.ads.AdSize2
import com.fyber.fairbid.ads.FairBidListener
import com.fyber.fairbid.ads.mediation.MediatedNetwork
import org.json.JSONException

/**
 * The exchange network, served by the SDK core, which it starts with the app id of its remote
 * settings ("appId"). It bids with a placement of the core per format, under the keys of
 * NetworkInfo.buildKey: inter_DTExchange, reward_DTExchange, banner_DTExchange and the
 * banner_DTExchangeLEAD and banner_DTExchangeMREC sizes. Inside the core only the exchange keeps
 * its own network adapter; the layer mediates the other networks itself.
 */
internal class DTExchangeAdapter : MediationNetwork("DTExchange"), FairBidListener {

    private val sdk: DTExchangeSdk = DTExchangeSdkImpl()

    override fun getRequiredVersion(): String = "3.43.0"

    /**
     * The core names no version; its classes being there is the check.
     */
    override fun getVersionAndVerify(): String = getRequiredVersion()

    @Throws(JSONException::class)
    override fun prepareSettings(info: NetworkInfo) {
        appID = info.toJson().getString("appId")
    }

    /**
     * The core fetches its configuration when it starts, so it starts as soon as the layer's
     * config is known.
     */
    override fun isEarlyInit(): Boolean = true

    /**
     * A core started before is ready at once; else it starts and tells this listener.
     */
    override fun initMain() {
        DTExchangeUtils.excludedNetworkNames.add(net)
        if (sdk.isSdkAvailable()) onInitialized() else sdk.initialize(this)
    }

    override fun initBidding(type: Int, info: NetworkInfo, size: AdSize2?): BiddingUnit? =
        if (type == 1 || type == 2 || type == 4) DtBiddingAgent(type, info, info.setting(net, type, size))
        else null

    override fun onMuteAdSoundsChanged(muted: Boolean) = sdk.setMuted(muted)

    override fun onDebugModeChanged(debug: Boolean) = sdk.setDebugMode(debug)

    override fun onUserPrivacyChanged(privacy: PrivacySettings) = sdk.updatePrivacy(privacy)

    override fun mediationStarted() = onInitialized()

    override fun mediationFailedToStart(errorMessage: String, errorCode: Int) =
        onInitialized("$errorMessage ($errorCode)")

    override fun onNetworkStarted(network: MediatedNetwork) = log("${network.name} started")

    override fun onNetworkFailedToStart(network: MediatedNetwork, errorMessage: String) =
        log("${network.name} failed to start: $errorMessage")
}
