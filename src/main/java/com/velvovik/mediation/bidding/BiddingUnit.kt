package com.velvovik.mediation.bidding

import com.velvovik.internal.bidding.BidNotice
import com.velvovik.internal.bidding.BiddingHandler
import com.velvovik.internal.mediation.LoadListener
import com.velvovik.internal.mediation.PriorityCallback
import com.velvovik.internal.services.Services
import com.velvovik.mediation.AdUnit
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.NetworkInfo

/**
 * The outcome of an auction as a bidder hears it.
 */
typealias BiddingNotice = BidNotice

/**
 * A network that bids for one ad type (adType is its flag). Asked for a bid it answers through
 * complete() once bidPrice is set, or fails; either answer goes to its BiddingHandler. The
 * winner's agent then loads the ad.
 */
abstract class BiddingUnit(val adType: Int, info: NetworkInfo, placementId: String) :
    AdUnit(placementId, info), LoadListener {

    var agent: MediationAgent? = null

    /**
     * The same as agent: the agent loading or holding the unit's ad.
     */
    var currentAgent: MediationAgent?
        get() = agent
        set(value) {
            agent = value
        }

    var bidPrice: BidPrice? = null

    /**
     * The network that delivers the unit's ad, where the unit learns it from the ad.
     */
    var sourceName: String? = null

    /**
     * The floor of the last bid request: the price of a bid whose network tells none.
     */
    var fallbackPrice = 0.0
        private set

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
        fallbackPrice = request.floor
        onBidRequest(request)
    }

    open fun onBidRequest(request: BiddingRequest) {
        onRequestFailed("Bidding is not supported", 6, -1)
    }

    /**
     * The agent's load results come to this unit.
     */
    fun subscribe(agent: MediationAgent) {
        agent.loadListener = this
    }

    /**
     * The agent becomes the unit's, under the unit's manager, at the unit's price.
     */
    fun attach(agent: MediationAgent) {
        val manager = manager
        if (manager == null) this.agent = agent else attachAgent(agent, manager)
    }

    /**
     * The ad loaded for the bid is gone: shown, disposed or dropped by its network.
     */
    fun isExpired(): Boolean {
        val agent = agent ?: return false
        return agent.statusCode != 2 && !agent.isAdCached
    }

    /**
     * Loads the unit's ad again with a new agent, at the same bid.
     */
    fun reload() {
        val agent = createAgent()
        subscribe(agent)
        attach(agent)
        agent.beginRequest()
    }

    /**
     * The cpm the layer knows of the network for the ad type (a flag: 1, 2 or 4), 0 when none.
     */
    fun resolvePrice(network: String, adType: Int): Double {
        val prices = Services.getAdapters().find(network)?.adTypeECPM ?: return 0.0
        return prices.getOrNull(Integer.numberOfTrailingZeros(adType))?.toDouble() ?: 0.0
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
     * An agent that fails while the bid is awaited fails the bid, which is not asked for again
     * for 6 minutes, as a winner whose ad fails (see BiddingHandler.onContentFailed).
     */
    override fun onAgentFailed(agent: MediationAgent) {
        if (agent === this.agent && statusCode == 2) onRequestFailed(agent.error, agent.errorCode, 360000)
    }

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
