/*
 * Copies an ad impression's fields into an AdImpression that always reports itself as cached. The
 * price is converted by the rate provider and rounded to six decimals, so a price of 0.0012345678
 * at rate 1 becomes 0.001235. Lifetime revenue and impression depth are read from Services on
 * every access.
 */
package com.velvovik.internal.content

import com.velvovik.internal.services.Services
import com.cleversolutions.ads.AdImpression
import com.cleversolutions.ads.AdType

internal class CachedAdInfo(
    override val adType: AdType,
    network: String,
    override val identifier: String,
    override val creativeIdentifier: String?,
    override val priceAccuracy: Int,
    price: Double
) : AdImpression {

    // No price is reported for accuracy 2
    val price: Double =
        if (priceAccuracy == 2) 0.0
        else Math.rint(price * Services.getRateProvider().getRate() * 1000000.0) / 1000000.0

    /**
     * An AdMob identifier containing a slash is reported under the network name CASExchange.
     */
    override val network: String =
        if (network == "AdMob" && identifier.contains('/'))
            "CASExchange"
        else network

    private val sourceName: String = ""

    private val sourceId: String = ""

    /**
     * Turns the source CPM into a price for one impression, so a CPM of 2.5 becomes 0.0025.
     */
    constructor(ad: AdImpression) : this(ad, ad.cpm / 1000.0, ad.priceAccuracy)

    constructor(ad: AdImpression, price: Double, priceAccuracy: Int) : this(
        ad.adType, ad.network, ad.identifier, ad.creativeIdentifier, priceAccuracy, price
    )

    override val isAdCached: Boolean
        get() = true

    /**
     * Scales the converted and rounded price back up to a CPM, so 0.001235 gives 1.235.
     */
    override val cpm: Double
        get() = price * 1000.0

    /**
     * Services holds the revenue in micros, so 2500000 is reported as 2.5.
     */
    override val lifetimeRevenue: Double
        get() = Services.getLifetimeRevenueMicros() / 1000000.0

    override val impressionDepth: Int
        get() = Services.getImpressionDepth()
}
