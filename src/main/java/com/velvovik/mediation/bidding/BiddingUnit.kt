package com.velvovik.mediation.bidding

import com.velvovik.internal.bidding.BidNotice
import com.velvovik.internal.bidding.BiddingHandler
import com.velvovik.internal.mediation.LoadListener
import com.velvovik.internal.mediation.PriorityCallback
import com.velvovik.mediation.AdUnit
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.NetworkInfo

/**
 * A network that bids for one ad type (adType is its flag). Asked for a bid it answers through
 * complete() once bidPrice is set, or fails; either answer goes to its BiddingHandler. The
 * winner's agent then loads the ad.
 */
abstract class BiddingUnit(val adType: Int, info: NetworkInfo, placementId: String) :
    AdUnit(placementId, info), LoadListener {

    var agent: MediationAgent? = null

    var bidPrice: BidPrice? = null

    val priority: Int
        get() = networkInfo.priority

    override val cpm: Double
        get() = bidPrice?.price ?: 0.0

    val isContentLoaded: Boolean
        get() = agent?.isAdCached() == true

    val cachedAgent: MediationAgent?
        get() = agent?.takeIf { it.isAdCached() }

    abstract fun createAgent(): MediationAgent

    /**
     * A bid has been received and not given up.
     */
    override fun isAdCached(): Boolean = statusCode == 0 && bidPrice != null

    internal fun attachAgent(agent: MediationAgent, manager: PriorityCallback) {
        this.agent = agent
        agent.initManager(manager, cpm, networkInfo)
    }

    open fun requestBid(request: BidRequest) {
        onRequestFailed("Bidding is not supported", 6, -1)
    }

    /**
     * The bid has arrived, at bidPrice.
     */
    fun complete() {
        onRequestSuccess()
        (manager as? BiddingHandler)?.onBidResponse(this)
    }

    open fun onBidNotice(notice: BidNotice) {}

    /**
     * Gives the bid up, so the unit can bid again.
     */
    open fun release() {
        bidPrice = null
    }

    override fun onRequestFailed(message: String, code: Int, delay: Int) {
        val requested = statusCode == 2
        bidPrice = null
        super.onRequestFailed(message, code, delay)
        if (requested) (manager as? BiddingHandler)?.onUnitAccepted(this)
    }

    override fun onRequestTimeout() {
        val requested = statusCode == 2
        super.onRequestTimeout()
        if (requested) (manager as? BiddingHandler)?.onUnitAccepted(this)
    }

    fun log(message: String) {
        manager?.log(message, this, false)
    }
}
