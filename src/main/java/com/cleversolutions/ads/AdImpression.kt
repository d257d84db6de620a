package com.cleversolutions.ads

/**
 * What was shown, and what it earned. cpm is per thousand impressions.
 */
interface AdImpression : AdInfo {
    val adType: AdType
    val network: String
    val identifier: String
    val creativeIdentifier: String?
    val priceAccuracy: Int
    val isAdCached: Boolean
    val cpm: Double
    val lifetimeRevenue: Double
    val impressionDepth: Int
}
