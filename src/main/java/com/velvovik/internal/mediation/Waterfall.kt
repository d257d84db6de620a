/*
 * Drives one ad type's waterfall. run walks units from unitIndex, skipping units below the current
 * priority and stopping at the controller's floor; it initializes adapters, swaps plain units for
 * agents, then starts at most one tracked request and returns until a load or failure callback
 * resumes it. unitIndex equal to units.size marks the pass as finished. Each finished pass lowers
 * priority and restarts, and the pass that ends at priority 0 hands over to
 * controller.selectWinner.
 */
package com.velvovik.internal.mediation

import android.content.ActivityNotFoundException
import android.content.Context
import android.util.Log
import com.velvovik.internal.services.Services
import com.velvovik.mediation.AdUnit
import com.velvovik.mediation.InitListener
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.MediationNetwork
import com.cleversolutions.ads.AdSize2
import com.cleversolutions.ads.AdType
import com.velvovik.sdk.base.AdsExecutor

internal class Waterfall(
    override val type: AdType,
    val units: Array<AdUnit>,
    private var priority: Int,
    private val controller: MediationRequest2
) : LoadListener, PriorityCallback, InitListener, Runnable {

    /**
     * Agent currently requesting for each network key; an entry is removed only by that same
     * agent's load or fail callback.
     */
    private val agentsByNetwork: MutableMap<String, MediationAgent> = HashMap()
    /**
     * Starts at units.size so the waterfall stays idle until startRequest resets it to 0.
     */
    private var unitIndex: Int = units.size
    private val requestTracker = RequestTracker()

    override val context: Context
        get() = controller.context

    override val adSize: AdSize2?
        get() = controller.adSize()

    val isFinished: Boolean
        get() = unitIndex >= units.size

    /**
     * Returns the first agent in array order that has a cached ad, passing over agents that need a
     * network while offline.
     */
    val cachedAgent: MediationAgent?
        get() {
            val canShowWithoutNetwork = Services.connectivity.isConnected()
            for (unit in units) {
                if (unit is MediationAgent) {
                    if (unit.isAdCached) {
                        if (canShowWithoutNetwork || unit.isShowWithoutNetwork) {
                            return unit
                        }
                        unit.log("Ready but show are not allowed without network connection")
                    }
                }
            }
            return null
        }

    /**
     * A finished waterfall restarts from the first unit; a running one instead applies the cached
     * agent's cpm to the controller's floor. Either way run is posted to the scheduler.
     */
    fun startRequest(controller: MediationRequest2) {
        if (isFinished) {
            this.unitIndex = 0
            if (Services.isDebugMode()) {
                logs("Begin request with priority $priority")
            }
        } else {
            cachedAgent?.run { controller.applyRequestFloor(cpm) }
        }
        AdsExecutor.TaskScheduler.post(this)
    }

    /**
     * The agent's cpm goes to the floor first. A load mid-pass ends the pass through
     * finishWaterfall, while a load after the pass has ended notifies the controller directly.
     */
    override fun onAgentLoaded(agent: MediationAgent) {
        if (agentsByNetwork.isNotEmpty()) {
            val key = agent.networkInfo.key
            if (agentsByNetwork[key] == agent) {
                agentsByNetwork.remove(key)
            }
        }

        if (requestTracker.isTracking(agent)) {
            requestTracker.cancel()
        }

        controller.applyRequestFloor(agent.cpm)
        if (unitIndex < units.size) {
            this.unitIndex = units.size
            finishWaterfall(controller)
        } else {
            controller.notifyAdLoaded()
        }
    }

    /**
     * Only the tracked request resumes the loop; run re-enters at the same unitIndex, which was
     * not advanced when the request began.
     */
    override fun onAgentFailed(agent: MediationAgent) {
        if (agentsByNetwork.isNotEmpty()) {
            val key = agent.networkInfo.key
            if (agentsByNetwork[key] == agent) {
                agentsByNetwork.remove(key)
            }
        }

        if (requestTracker.isTracking(agent)) {
            requestTracker.cancel()
            run()
        }
    }

    /**
     * Resumes at the unit whose adapter was initializing, because run returned without advancing
     * unitIndex.
     */
    override fun onMediationInitialized(wrapper: MediationNetwork) {
        run()
    }

    override fun run() {
        // When Services defers this runnable, the pass stops here and continues only when run is
        // called again.
        if (Services.deferUntilReady(this)) {
            if (Services.isDebugMode()) {
                logs("Request was postponed")
            }
            return
        }

        while (unitIndex < units.size) {
            val unit = units[unitIndex]
            if (unit.networkInfo.priority < priority) {
                unitIndex++
                continue
            }

            val requestFloor = controller.requestFloor
            // With a floor of 2.0, a unit at cpm 1.5 ends the whole pass, not just that unit,
            // since unitIndex jumps to the end.
            if (requestFloor > 0.0 && unit.cpm < requestFloor) {
                logUnit("Skipped with floor $requestFloor", unit, false)
                this.unitIndex = units.size
                continue
            }

            // A missing adapter sets status 5. An adapter with an error message records it and
            // continues. An uninitialized adapter without one starts initialization with this as
            // listener, and run returns so the same unit is retried.
            val errorAdapter = Services.getAdapters().find(unit.networkInfo.key)
            if (errorAdapter == null) {
                unit.error = "Adapter not found"
                unit.statusCode = 5
            } else if (!errorAdapter.isInitialized()) {
                val errorMessage = errorAdapter.errorMessage
                if (errorMessage == null) {
                    unit.error = "Initializing"
                    errorAdapter.initialize(this)
                    onUnitError(unit)
                    return
                } else {
                    unit.error = errorMessage
                }
            }

            // Status 1 units get an agent from the adapter; the slot is read again below because
            // createAgent may have replaced it.
            if (unit.statusCode == 1) {
                createAgent(unitIndex, errorAdapter)
            }

            val agent = units[unitIndex] as? MediationAgent
            if (agent == null) {
                onUnitError(unit)
            } else {
                // The finally block runs on every exit from the try, including the three returns,
                // so onUnitError reports the agent on each branch; any throw becomes a request
                // failure on the agent.
                try {
                    when {
                        agent.statusCode == 2 -> {
                            return
                        }

                        !agent.isRequestAllowed -> {
                            // No Log
                        }

                        agent.contentListener != null -> {
                            agent.error = "Agent still visible"
                        }

                        agent.isAdCached -> {
                            agent.onRequestSuccess()
                            return
                        }

                        else -> {
                            // Only one agent per network key requests at a time; a free or own
                            // slot starts a tracked request and waits for its callback, otherwise
                            // the unit is passed over.
                            val key = agent.networkInfo.key
                            val sameRequestAgent = agentsByNetwork[key]
                            if (sameRequestAgent == null || sameRequestAgent == agent) {
                                agent.log("Begin request", true)
                                agentsByNetwork[key] = agent
                                requestTracker.track(agent)
                                return
                            } else {
                                agent.error = "Another is already processed"
                            }
                        }
                    }
                } catch (e: Throwable) {
                    agent.onRequestFailed(e.toString(), 0, 360000)
                } finally {
                    onUnitError(agent)
                }
            }
            unitIndex++
        }

        finishWaterfall(controller)
    }

    /**
     * Rebuilds a detached agent's slot with a new agent from its network's adapter; agents not
     * found in units only log a warning.
     */
    fun onAgentDetached(agent: MediationAgent) {
        val index = units.indexOf(agent)
        if (index < 0) {
            logError("Try Free detached agent from waterfall", agent)
            return
        }
        val adapter = Services.getAdapters().find(agent.networkInfo.key)
        createAgent(index, adapter)
        onUnitError(units[index])
    }

    /**
     * Banner creation needs a non-null adSize; a null one throws and lands in the Throwable branch
     * with status 6. Flags other than 1, 2 and 4 also get status 6, while a missing Activity keeps
     * status 1 so a later pass retries creation.
     */
    private fun createAgent(index: Int, adapter: MediationNetwork?) {
        val unit = units[index]
        if (adapter == null) {
            logError("Try create agent with lost adapter", unit)
            return
        }

        try {
            val agent = when (type.flag) {
                1 -> adapter.initBanner(unit.networkInfo, controller.adSize()!!)
                2 -> adapter.initInterstitial(unit.networkInfo)
                4 -> adapter.initRewarded(unit.networkInfo)
                else -> throw NotImplementedError()
            }

            agent.loadListener = this
            agent.log("Agent created", true)

            agent.initManager(this, unit.cpm, unit.networkInfo)

            units[index] = agent
        } catch (e: NotImplementedError) {
            logUnit("Create for not supported format", unit, false)
            unit.error = "Format not supported"
            unit.statusCode = 6
        } catch (e: ActivityNotFoundException) {
            logUnit("Init Agent delayed: $e", unit, false)
            unit.error = "Wait of Activity"
            unit.statusCode = 1
        } catch (e: Throwable) {
            unit.error = e.localizedMessage ?: ""
            logError("Create failed: " + unit.error, unit)
            unit.statusCode = 6
        }

        // Parsed settings are dropped after each attempt, so the next toJson parses them again.
        unit.networkInfo.reset()
    }

    fun destroy() { // Finish and Destroy all agents
        requestTracker.cancel()
        for (unit in units) {
            if (unit is MediationAgent) {
                unit.manager = null
                unit.loadListener = null
                unit.safeDisposeAd()
            }
        }
        this.unitIndex = units.size
    }

    override fun onUnitError(unit: AdUnit) {
        controller.forwardUnitEvent(unit, 2)
        if (unit.statusCode == 8) {
            controller.startRequest()
        }
    }

    override fun logUnit(message: String, unit: AdUnit, verbose: Boolean) {
        if (Services.isDebugMode()) {
            logs(message, unit, if (verbose) Log.VERBOSE else Log.DEBUG)
        }
    }

    override fun logError(message: String, unit: AdUnit) {
        logs(message, unit, Log.WARN)
    }

    /**
     * Writes under tag CAS.AI; for a typeName of Banner this gives "Banner Waterfall [net_label]
     * message" with a unit, or "Banner Waterfall: message" without one.
     */
    private fun logs(message: String, unit: AdUnit? = null, level: Int = Log.VERBOSE) {
        val log = controller.typeName + " Waterfall"
        val net = unit?.run { " [${networkInfo.name}] " } ?: ": "
        Log.println(level, "CAS.AI", "$log$net$message")
    }

    /**
     * In debug mode the summary has one symbol per unit, so statuses 0 (cached), 3 and 1 print
     * +-_.
     */
    private fun finishWaterfall(controller: MediationRequest2) {
        if (Services.isDebugMode() && units.isNotEmpty()) {
            val sb = StringBuilder()
            sb.append(controller.typeName + " Waterfall:")
            // One status symbol per unit
            for (unit in units) {
                sb.append(
                    when (unit.statusCode) {
                        0 -> if (unit.isAdCached) '+' else '*'
                        1, 6 -> '_'
                        2 -> '~'
                        3 -> '-'
                        4 -> 'T'
                        7, 8 -> '>'
                        else -> '?'
                    }
                )
            }
            Log.v("CAS.AI", sb.toString())
        }

        // Priority 2 gives passes at 2, 1 and 0 before selectWinner. After each lowering a cached
        // agent is reported early, and startRequest restarts from unit 0 because unitIndex is at
        // the end.
        if (priority > 0) {
            priority--
            if (cachedAgent != null) {
                controller.notifyAdLoaded()
            }
            startRequest(controller)
        } else {
            controller.selectWinner()
        }
    }

}
