package com.velvovik.internal.mediation

import com.velvovik.mediation.MediationAgent

/**
 * Hears an agent's load results. Every member has a body, as each listener overrides its own
 * names of the same calls: each name falls back to the next, and the last one does nothing.
 */
interface LoadListener {

    fun onLoaded(agent: MediationAgent) = onAgentLoaded(agent)

    fun onAgentLoaded(agent: MediationAgent) = onContentLoaded(agent)

    fun onContentLoaded(agent: MediationAgent) = onAgentReleased(agent)

    /**
     * The agent has a new ad.
     */
    fun onAgentReleased(agent: MediationAgent) {}

    fun onFailed(agent: MediationAgent) = onAgentFailed(agent)

    fun onAgentFailed(agent: MediationAgent) = onContentFailed(agent)

    fun onContentFailed(agent: MediationAgent) = onAdEnded(agent)

    /**
     * The agent's ad is gone.
     */
    fun onAdEnded(agent: MediationAgent) {}
}
