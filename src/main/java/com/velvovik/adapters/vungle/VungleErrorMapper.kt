/*
 * Translates VungleException codes into the mediation agent's onAdFailedToLoad overloads. It also
 * holds the placement registry that the banner adapter shares between its agents.
 */
package com.velvovik.adapters.vungle

import com.velvovik.mediation.MediationAgent
import com.vungle.warren.error.VungleException
import java.lang.ref.WeakReference
import java.util.HashMap

// Banner agent currently holding each placement
internal val bannerRegistry = HashMap<String, WeakReference<VungleBannerAd>?>()

/**
 * A null exception and any unlisted code end as "Unknown error" with 0. Code 8, which the banner
 * adapter raises while a placement is still held, takes the one branch with the extra 5000
 * argument.
 */
internal fun MediationAgent.notifyLoadError(exception: VungleException?) {
    if (exception == null) {
        onAdFailedToLoad("Unknown error", 0)
        return
    }
    when (exception.exceptionCode) {
        1 -> onAdFailedToLoad(3)

        3, 5, 12, 13, 17, 18, 19, 28, 29, 30, 34, 35, 36 ->
            onAdFailedToLoad(exception.localizedMessage, 6)

        14, 21, 22, 26 ->
            onAdFailedToLoad("Server error", 2)

        4, 37 ->
            onAdFailedToLoad("Ad Expired", 1001, 0)

        6, 7, 9, 16 ->
            onAdFailedToLoad("Not initialized", 0)

        8 ->
            onAdFailedToLoad("Instance already presenting or loading", 0, 5000)

        11, 20, 23, 24, 33, 38 ->
            onAdFailedToLoad(2)

        // WebView errors
        27, 31, 32 -> onAdFailedToLoad("WebView Error", 0)

        10, 25 -> onAdFailedToLoad("Operation canceled", 0)

        15 -> onAdFailedToLoad("Already playing", 0)

        else -> onAdFailedToLoad("Unknown error", 0)
    }
}
