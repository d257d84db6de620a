/*
 * Ad unit with a fixed CPM that never holds a cached ad, refuses every request and starts at
 * status 1.
 */
package com.velvovik.internal.mediation

import com.velvovik.mediation.AdUnit

internal class DisabledUnit(info: MediationNetworkInfo, cpm: Double): AdUnit("", info) {

    override val cpm: Double = cpm

    override fun isAdCached() = false

    override val isRequestAllowed: Boolean
        get() = false

    init {
        statusCode = 1
    }
}
