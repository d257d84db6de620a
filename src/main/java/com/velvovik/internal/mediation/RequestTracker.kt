package com.velvovik.internal.mediation

import com.velvovik.mediation.MediationAgent
import com.velvovik.sdk.base.AdsExecutor
import com.velvovik.sdk.base.CancellableTask

/**
 * Runs one agent's request at a time: starts it and ends it with a timeout when the agent has not
 * answered within TIMEOUT ms.
 */
internal class RequestTracker : Runnable {

    private var agent: MediationAgent? = null
    private var timeout: CancellableTask? = null

    fun track(agent: MediationAgent) {
        cancel()
        this.agent = agent
        timeout = AdsExecutor.TaskScheduler.schedule(TIMEOUT, this)
        agent.beginRequest()
    }

    fun isTracking(agent: MediationAgent): Boolean = this.agent === agent

    fun isRunning(): Boolean = agent != null

    fun cancel() {
        timeout?.cancel()
        timeout = null
        agent = null
    }

    override fun run() {
        val agent = agent ?: return
        timeout = null
        this.agent = null
        if (agent.statusCode == 2) agent.onRequestTimeout()
    }

    companion object {
        const val TIMEOUT = 30000
    }
}
