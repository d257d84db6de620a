/*
 * Placeholder NetworkAdapter that reports the given network but provides nothing usable. It has no
 * permissions, activities, credentials or ad type capabilities, reports "0" as its versions, and
 * is never on board. DTExchangeUtils.injectAdapters registers an instance as the override for
 * scanned adapter classes, so FairBid sees the network while it cannot serve ads.
 */
package com.velvovik.adapters.dt

import com.fyber.fairbid.common.concurrency.SettableFuture
import com.fyber.fairbid.common.lifecycle.FetchOptions
import com.fyber.fairbid.internal.ActivityProvider
import com.fyber.fairbid.internal.Constants
import com.fyber.fairbid.mediation.Network
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult
import com.fyber.fairbid.mediation.abstr.NetworkAdapter
import java.util.EnumSet

class DTExchangeStubAdapter(
    private val network: Network,
    context: android.content.Context,
    activityProvider: ActivityProvider
) : NetworkAdapter(context, activityProvider) {
    override fun getNetwork(): Network = network
    override fun getMarketingVersion() = "0"
    override fun getPermissions() = ArrayList<String>()
    override fun setGdprConsent(hasConsent: Int) {}
    override fun getActivities() = ArrayList<String>()
    override fun getMinimumSupportedVersion() = "0"
    override fun getCredentialsInfo() = ArrayList<String>()
    override fun getIconResource() = 0
    override fun muteAdsOnStart(mute: Boolean) {}
    override fun areCredentialsAvailable() = false
    /**
     * An empty capability set means this adapter declares no ad format it can serve.
     */
    override fun getAllAdTypeCapabilities(): EnumSet<Constants.AdType> =
        EnumSet.noneOf(Constants.AdType::class.java)

    override fun performNetworkFetch(fetchOptions: FetchOptions): SettableFuture<DisplayableFetchResult> {
        // A fetch throws NotImplementedError rather than returning a future.
        throw NotImplementedError()
    }

    override fun onStart() {
    }

    override fun onInit() {
    }

    /**
     * Reporting false marks the network as not on board.
     */
    override fun isOnBoard() = false
}
