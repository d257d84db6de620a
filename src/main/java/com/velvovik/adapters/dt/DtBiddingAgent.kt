/*
 * Bidding unit for DT Exchange: each bid request creates and attaches a fresh agent for the ad
 * type and starts its load. When that agent loads, its impression data sets the source network and
 * the bid price before the unit completes. An expired ad is given up with a loss notice and
 * reloaded.
 */
package com.velvovik.adapters.dt

import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.NetworkInfo
import com.velvovik.mediation.bidding.BidPrice
import com.velvovik.mediation.bidding.BiddingNotice
import com.velvovik.mediation.bidding.BiddingRequest
import com.velvovik.mediation.bidding.BiddingUnit
import com.fyber.fairbid.ads.LossNotificationReason

class DtBiddingAgent(
    managerID: Int,
    data: NetworkInfo,
    placement: String
) : BiddingUnit(managerID, data, placement) {

    override fun getNetwork(): String = "DTExchange"

    override fun createAgent(): MediationAgent {
        return when (adType) {
            2 -> DTExchangeInterstitialAd(placementId)
            4 -> DTExchangeRewardedAd(placementId)
            1 -> DtBannerAgent(placementId)
            else -> throw NotImplementedError()
        }
    }

    override fun onBidRequest(request: BiddingRequest) {
        val newAgent = createAgent()
        subscribe(newAgent)
        attach(newAgent)

        newAgent.beginRequest()
    }

    override fun onAgentLoaded(agent: MediationAgent) {
        if (currentAgent != agent) {
            return
        }
        // Agents that do not implement DTExchangeAdListener give a null probe, so they fail here
        // just like a load without impression data.
        val probe = agent as? DTExchangeAdListener
        val impressionData = probe?.getImpressionData()
        if (impressionData == null) {
            agent.onAdFailedToLoad("Loaded but ad info is null", 0)
            return
        }
        sourceName = impressionData.renderingSdk ?: "DTExchange"
        // Find real network by source name
        for ((source, network) in DTExchangeUtils.networkNameMap) {
            if (source.marketingName == sourceName) {
                sourceName = network
                break
            }
        }
        // netPayout is scaled by 1000, so 0.0025 becomes 2.5. A non-positive result marks low
        // accuracy and is replaced by resolvePrice for one special source name, or else by
        // fallbackPrice when that is positive; otherwise it is kept.
        var price = impressionData.netPayout * 1000.0
        if (price > 0) {
            priceAccuracy = 1
        } else {
            agent.warning("Loaded with unknown price from ${impressionData.renderingSdk}")
            priceAccuracy = 2
            if (sourceName == "Facebook") {
                price = resolvePrice("Facebook", adType)
            } else if (fallbackPrice > 0.0) {
                price = fallbackPrice
            }
        }
        // Storing the resolved name lets a banner agent report it from getNetwork.
        probe?.setSourceName(sourceName)
        bidPrice = BidPrice(price)

        complete()
        super.onAgentLoaded(agent)
    }

    override fun onBidNotice(notice: BiddingNotice) {
        if (notice.isError) {
            notice.respond(null)
            return
        }
        if (isExpired()) {
            currentAgent?.log("Loaded ad has Expired")
            val agent = currentAgent as? DTExchangeAdListener
            agent?.notifyLoss(LossNotificationReason.LostOnPrice)
            currentAgent = null
            reload()
        }
    }

    override fun isAdCached(): Boolean {
        return super.isAdCached()
                && currentAgent?.isAdCached() == true
    }
}
