package com.velvovik.internal.content

import com.velvovik.internal.mediation.PriorityCallback
import com.velvovik.internal.mediation.Waterfall
import com.velvovik.mediation.MediationAgent

/**
 * What agent showed for this content, at its cpm: price is per impression.
 */
internal fun BaseContent.CachedAdInfo(agent: MediationAgent): CachedAdInfo =
    CachedAdInfo(agent, agent.cpm / 1000.0, agent.priceAccuracy)

internal fun BaseContent.CachedAdInfo(agent: MediationAgent, price: Double, priceAccuracy: Int) =
    CachedAdInfo(
        controller.adType, agent.network, agent.getIdentifier() ?: "", agent.creativeIdentifier,
        priceAccuracy, price
    )

/**
 * A waterfall gives the slot of an agent that was shown a new agent.
 */
internal fun PriorityCallback.onAgentDetached(agent: MediationAgent) {
    (this as? Waterfall)?.onAgentDetached(agent)
}
