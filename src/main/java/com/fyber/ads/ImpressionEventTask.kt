/*
 * Fills a placement details screen's auction summary with one impression's winner, showing the
 * network logo, winner text, instance id and net payout, and then hides the no-fill container. The
 * task is a plain function object, so the caller decides which thread runs it.
 */
package com.fyber.ads

import android.view.View
import com.fyber.fairbid.ads.ImpressionData
import com.fyber.fairbid.mediation.Network
import com.fyber.fairbid.sdk.R
import com.fyber.fairbid.sdk.mediation.adapter.marketplace.MarketplaceAdapter

class ImpressionEventTask(private val fragment: PlacementDetailsFragment, private val impressionData: ImpressionData) : () -> Unit {
    override fun invoke() {
        with(impressionData) {
            with(fragment.auctionSummary) {
                bidSummaryView.visibility = View.VISIBLE

                val networkInstanceId = networkInstanceId
                val demandSource: String? = demandSource
                val netPayout: Double = netPayout
                val advertiserDomain = advertiserDomain

                // Non-mock sources map to the Network whose marketing name appears inside the
                // demand source; mock sources use their first word, so "mockA extra" gives
                // "mockA". A null demand source takes the first branch and yields null.
                val canonicalName = if (demandSource?.contains("mock") != true) {
                    Network.values().find { network ->
                        demandSource?.contains(network.marketingName) == true
                    }?.canonicalName
                } else {
                    demandSource?.substringBefore(" ")
                }

                // falls back to the marketplace adapter when no adapter matches the demand source
                val logoResource = PlacementRepository.getInstance().adapters.find { canonicalName != null && it.canonicalName == canonicalName }
                        ?: PlacementRepository.getInstance().adapters.find { it.canonicalName == com.fyber.fairbid.mediation.Network.FYBERMARKETPLACE.canonicalName } as MarketplaceAdapter

                networkIcon.setImageResource(logoResource.iconResource)

                winnerText.text = view.context.getString(R.string.winner_ad, demandSource)
                // Marketplace-rendered ads overwrite the winner text with the marketplace name
                // plus the demand source in brackets and hide the instance id; other ads show the
                // instance id.
                if (renderingSdk.startsWith(Network.FYBERMARKETPLACE.marketingName)) {
                    winnerText.text = view.context.getString(R.string.winner_ad, "${Network.FYBERMARKETPLACE.marketingName} ($demandSource)")
                    instanceIdText.visibility = View.GONE
                } else {
                    instanceIdText.visibility = View.VISIBLE
                    instanceIdText.text = view.context.getString(R.string.instance_id, networkInstanceId)
                }

                // The payout is shown through Double.toString, with no rounding or currency
                // formatting.
                netPayoutText.text = view.context.getString(R.string.net_payout, netPayout.toString())
            }

            fragment.auctionNoFillContainer.visibility = View.GONE
        }
    }

}
