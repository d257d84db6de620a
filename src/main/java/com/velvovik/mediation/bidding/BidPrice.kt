package com.velvovik.mediation.bidding

/**
 * A bid's price, cpm.
 */
class BidPrice(val price: Double)
