package com.velvovik.internal.bidding

import android.content.Context
import com.velvovik.mediation.bidding.BidRequest
import com.velvovik.mediation.bidding.BiddingUnit
import com.velvovik.sdk.base.AdsExecutor
import com.velvovik.sdk.base.CancellableTask
import com.cleversolutions.ads.AdSize2

/**
 * Runs one unit's bid request at a time and times it out after TIMEOUT ms.
 */
internal class BidRequestTracker(private val context: Context, private val size: AdSize2?) {

    private var unit: BiddingUnit? = null
    private var timeout: CancellableTask? = null

    fun start(unit: BiddingUnit, floor: Double) {
        reset()
        this.unit = unit
        unit.beginRequest()
        timeout = AdsExecutor.schedule(TIMEOUT) {
            if (unit.statusCode == 2) unit.onRequestTimeout()
        }
        unit.requestBid(BidRequest(context, size, floor))
    }

    /**
     * True when unit is the one whose bid is awaited.
     */
    fun accept(unit: BiddingUnit): Boolean = this.unit === unit

    fun isRunning(): Boolean = unit != null

    fun reset() {
        timeout?.cancel()
        timeout = null
        unit = null
    }

    companion object {
        const val TIMEOUT = 10000
    }
}
