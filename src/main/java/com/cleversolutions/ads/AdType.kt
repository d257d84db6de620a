package com.cleversolutions.ads

/**
 * The ad formats, each with its bit in the enabled-formats mask.
 */
enum class AdType(val flag: Int) {
    Banner(1),
    Interstitial(2),
    Rewarded(4)
}
