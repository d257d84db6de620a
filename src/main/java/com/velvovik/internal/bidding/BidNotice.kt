package com.velvovik.internal.bidding

import android.util.Log
import com.velvovik.mediation.bidding.BiddingUnit

/**
 * The outcome of an auction told to its bidders. code 0: the unit won, price is the clearing
 * price and netId the runner-up; 102: winner's ad loaded; 103: the waterfall won at price. Once
 * told of its win the winner loads its ad.
 */
class BidNotice internal constructor(
    private val handler: BiddingHandler,
    val winner: BiddingUnit?,
    val code: Int,
    val price: Double,
    val netId: String
) {

    val isError: Boolean
        get() = code != 0

    /**
     * A bidder's answer to the notice: null once taken, else why it could not be.
     */
    fun respond(error: String?) {
        if (error != null) Log.println(Log.WARN, "CAS.AI", "${handler.getTitle()} notice $code: $error")
    }

    fun send(unit: BiddingUnit) {
        unit.onBidNotice(this)
        if (code == 0) handler.loadWinnerContent(unit)
    }

    /**
     * Every bidder hears of the outcome, except the winner of a loaded ad.
     */
    fun send(units: Array<BiddingUnit>) {
        for (unit in units) {
            if (unit !== winner || code != 102) unit.onBidNotice(this)
        }
    }
}
