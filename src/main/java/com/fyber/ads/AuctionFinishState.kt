package com.fyber.ads

/**
 * Payload of event-bus message 18: how an auction for a placement ended. The auction request posts
 * the outcome under its own names (FILL, NO_FILL, ERROR, TIMEOUT), which stand for the states below.
 */
enum class AuctionFinishState {
    BID_AVAILABLE,
    BID_LOST,
    TOTAL_LOAD_FAILURE,
    BAD_BIDDERS_ERROR;

    companion object {
        @JvmField
        val FILL = BID_AVAILABLE

        @JvmField
        val NO_FILL = BID_LOST

        @JvmField
        val ERROR = BAD_BIDDERS_ERROR

        @JvmField
        val TIMEOUT = TOTAL_LOAD_FAILURE
    }
}
