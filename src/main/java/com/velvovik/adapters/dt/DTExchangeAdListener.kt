/*
 * Contract the mediation layer uses to read an ad's impression data, tag its demand source and
 * report a lost auction to DT Exchange.
 */
package com.velvovik.adapters.dt

import com.fyber.fairbid.ads.ImpressionData
import com.fyber.fairbid.ads.LossNotificationReason

internal interface DTExchangeAdListener {
    fun getImpressionData(): ImpressionData?
    fun setSourceName(name: String?)
    fun notifyLoss(lossReason: LossNotificationReason)
}
