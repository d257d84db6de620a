package com.velvovik.mediation

import com.velvovik.internal.ManagerUtils
import com.velvovik.internal.mediation.PriorityCallback
import com.cleversolutions.ads.AdSettings
import com.cleversolutions.ads.api.AdsEntry

/**
 * One network's place in a mediation request. statusCode: 0 idle or answered, 1 placeholder,
 * 2 loading, 3 failed, 4 timed out, 5 no adapter, 6 cannot be made. After a failure with a delay
 * the unit asks for no new request until the delay (ms) has passed.
 */
abstract class AdUnit(val placementId: String, info: NetworkInfo) {

    var networkInfo: NetworkInfo = info

    var manager: PriorityCallback? = null

    open val cpm: Double
        get() = 0.0

    var statusCode = 0

    var error = ""

    /**
     * 0 a floor price, 1 the exact price, 2 no price known.
     */
    var priceAccuracy = 0

    @set:JvmName("assignCreativeIdentifier")
    var creativeIdentifier: String? = null

    /**
     * How long the last request took, in ms.
     */
    var lastResponseTime = 0L
        private set

    private var requestStart = 0L
    private var requestAfter = 0L

    val adSettings: AdSettings
        get() = AdsEntry.controller

    abstract fun isAdCached(): Boolean

    @get:JvmName("isAdCachedValue")
    val isAdCached: Boolean
        get() = isAdCached()

    /**
     * The network the ad comes from: the unit's network unless a subclass knows better.
     */
    open fun getNetwork(): String = networkInfo.key

    @get:JvmName("networkName")
    val network: String
        get() = getNetwork()

    open fun getIdentifier(): String? = placementId

    open val isRequestAllowed: Boolean
        get() = System.currentTimeMillis() >= requestAfter

    fun setCreativeIdentifier(id: String?) {
        creativeIdentifier = id
    }

    open fun beginRequest() {
        statusCode = 2
        error = ""
        requestStart = System.currentTimeMillis()
    }

    open fun onRequestSuccess() {
        statusCode = 0
        lastResponseTime = System.currentTimeMillis() - requestStart
    }

    open fun onRequestFailed(message: String, code: Int, delay: Int) {
        statusCode = 3
        lastResponseTime = System.currentTimeMillis() - requestStart
        setErrorDelay(message, delay)
    }

    open fun onRequestTimeout() {
        statusCode = 4
        error = "Timeout"
        lastResponseTime = System.currentTimeMillis() - requestStart
    }

    /**
     * A negative delay is the usual one, until the first automatic retry: a unit that failed is
     * not requested again in the same pass.
     */
    fun setErrorDelay(message: String, delay: Int) {
        error = message
        val wait = if (delay < 0) ManagerUtils.autoloadInterval(adSettings) / 10 else delay
        requestAfter = System.currentTimeMillis() + wait
    }
}
