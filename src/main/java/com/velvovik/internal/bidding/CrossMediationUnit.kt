/*
 * Bidding unit whose placement id names another mediation: it maps known ids to display names,
 * never reports a cached ad, only logs bid requests, and throws NotImplementedError when asked for
 * an agent.
 */
package com.velvovik.internal.bidding

import com.velvovik.internal.mediation.MediationNetworkInfo
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.bidding.BidRequest
import com.velvovik.mediation.bidding.BiddingUnit

internal class CrossMediationUnit(
    priority: Int,
    data: MediationNetworkInfo,
    mediation: String
)
    : BiddingUnit(priority, data, mediation) {

    val networkName = when (placementId) {
        "is" -> "IronSource"
        "max" -> "AppLovin"
        "admob" -> "AdMob"
        else -> placementId
    }

    val placementKey: String
        get() = placementId

    override fun isAdCached() = false

    override fun requestBid(request: BidRequest) {
        log("Cross mediation: $placementId")
    }

    override fun createAgent(): MediationAgent {
        throw NotImplementedError()
    }
}
