package com.velvovik.internal.mediation

import com.velvovik.internal.bidding.BiddingHandler
import com.velvovik.mediation.bidding.BiddingUnit

/**
 * The unit's agent goes to be shown, at the bid's price: the unit lets go of it and of its bid,
 * and may bid again.
 */
internal fun BiddingHandler.releaseAgent(unit: BiddingUnit) {
    unit.agent?.let { unit.attachAgent(it, this) }
    unit.agent?.loadListener = null
    unit.agent = null
    unit.release()
}
