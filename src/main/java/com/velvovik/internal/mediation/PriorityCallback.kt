package com.velvovik.internal.mediation

import android.content.Context
import com.velvovik.mediation.AdUnit
import com.velvovik.mediation.MediationAgent
import com.cleversolutions.ads.AdSize2
import com.cleversolutions.ads.AdType

/**
 * The owner of a unit: the waterfall or the bidding of one request. Every member has a body, as
 * each owner overrides its own names of the same calls: each name falls back to the next, and
 * the last one does nothing.
 */
interface PriorityCallback {

    val type: AdType
        get() = adType

    val adType: AdType
        get() = type

    val context: Context?
        get() = null

    fun findContext(): Context? = context

    val adSize: AdSize2?
        get() = adRequestData

    val adRequestData: AdSize2?
        get() = null

    fun findSize(): AdSize2? = adSize

    /**
     * A unit's request ended, with or without an ad.
     */
    fun onRequestComplete(agent: MediationAgent) = onUnitError(agent)

    fun onUnitError(unit: AdUnit) = onUnitEvent(unit)

    fun onUnitEvent(unit: AdUnit) {}

    fun log(message: String, unit: AdUnit, verbose: Boolean) = logUnit(message, unit, verbose)

    fun logUnit(message: String, unit: AdUnit, verbose: Boolean) = onLog(message, unit, verbose)

    fun onLog(message: String, unit: AdUnit, isVerbose: Boolean) {}

    fun warning(message: String, unit: AdUnit) = logError(message, unit)

    fun logError(message: String, unit: AdUnit) = onWarning(message, unit)

    fun onWarning(message: String, unit: AdUnit) {}
}
