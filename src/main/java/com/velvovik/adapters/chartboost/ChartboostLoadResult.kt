/*
 * Turns a Chartboost cache error into the agent's load outcome. No error means loaded; otherwise
 * each error code maps to a failure message and a numeric code.
 */
package com.velvovik.adapters.chartboost

import com.chartboost.sdk.events.CacheError
import com.velvovik.mediation.MediationAgent

internal fun MediationAgent.handleLoadError(error: CacheError?) {
    if (error == null) {
        onAdLoaded()
        return
    }
    val message: String
    val code: Int
    // Only INTERNAL and the two network codes fall through to the final call. The other branches
    // report and return on their own, with NO_AD_FOUND passing code 3 and no message.
    when (error.code) {
        CacheError.Code.NO_AD_FOUND -> {
            onAdFailedToLoad(3)
            return
        }
        CacheError.Code.INTERNAL -> {
            message = error.exception?.message ?: "Current country not supported"
            code = 0
        }
        CacheError.Code.INTERNET_UNAVAILABLE,
        CacheError.Code.NETWORK_FAILURE -> {
            message = error.code.name
            code = 2
        }
        CacheError.Code.BANNER_DISABLED -> {
            onAdFailedToLoad("Disabled banner format", 6)
            return
        }
        else -> {
            onAdFailedToLoad("${error.code.name} ${error.exception}", 0)
            return
        }
    }
    onAdFailedToLoad(message, code)
}
