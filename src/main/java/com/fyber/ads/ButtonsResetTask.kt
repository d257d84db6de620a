package com.fyber.ads

import android.view.View

/**
 * Posted when a placement's screen goes back to idle. If a request was shown running, it ended
 * without an ad: the no-fill note replaces the auction summary.
 */
class ButtonsResetTask(private val fragment: PlacementDetailsFragment) : () -> Unit {

    private val requestEnded = fragment.placementRequestStatus.statusContainer.visibility == View.VISIBLE

    override fun invoke() {
        if (requestEnded && fragment.view != null) {
            fragment.auctionSummary.bidSummaryView.visibility = View.GONE
            fragment.auctionNoFillContainer.visibility = View.VISIBLE
        }
    }
}
