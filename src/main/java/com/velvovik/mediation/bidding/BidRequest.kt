package com.velvovik.mediation.bidding

import android.content.Context
import com.cleversolutions.ads.AdSize2

/**
 * A call for one bid: above floor (cpm), for a banner of size, or full screen when size is null.
 */
class BidRequest(val context: Context, val size: AdSize2?, val floor: Double)

/**
 * A bid request as a bidder hears it.
 */
typealias BiddingRequest = BidRequest
