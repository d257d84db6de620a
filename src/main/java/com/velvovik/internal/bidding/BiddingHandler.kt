/*
 * Owns a fixed array of bidding units for one ad type and drives them through a request.
 * startBidRequest creates a BiddingFlow that asks the units for bids, unit callbacks are forwarded
 * to the controller, and when the flow finishes the controller selects a winner. For the winner it
 * computes a clearing price, sends a notice, then loads content through a mediation agent,
 * tracking the load in flowState and reporting the result to the controller. The task field
 * doubles as the busy marker: it is non-null from flow creation until onFlowFinished or release.
 */
package com.velvovik.internal.bidding

import android.content.Context
import android.util.Log
import com.velvovik.internal.mediation.LoadListener
import com.velvovik.internal.mediation.MediationRequest2
import com.velvovik.internal.mediation.PriorityCallback
import com.velvovik.internal.mediation.RequestTracker
import com.velvovik.internal.services.Services
import com.velvovik.mediation.AdUnit
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.bidding.BiddingUnit
import com.velvovik.sdk.base.AdsExecutor
import com.cleversolutions.ads.AdSize2
import com.cleversolutions.ads.AdType
import java.util.Comparator

internal class BiddingHandler(
    override val adType: AdType,
    private val units: Array<BiddingUnit>,
    private val controller: MediationRequest2
) : LoadListener, PriorityCallback, Comparator<BiddingUnit> {

    private var task: BiddingFlow? = null
    private var flowState = RequestTracker()

    internal fun getTitle(): String {
        return "${controller.typeName} Bidding"
    }

    // Writes the message to the log only when logging is enabled
    internal inline fun logTo(priority: Int = Log.VERBOSE, message: () -> String) {
        if (Services.isDebugMode()) {
            Log.println(priority, "CAS.AI", message())
        }
    }

    fun getUnits(): Array<BiddingUnit> {
        return units
    }

    fun getController(): MediationRequest2 {
        return controller
    }

    /**
     * Orders by descending priority; BiddingFlow sorts its units with this, so a unit with
     * priority 5 is tried before one with priority 3.
     */
    override fun compare(o1: BiddingUnit, o2: BiddingUnit): Int {
        return o2.priority.compareTo(o1.priority)
    }

    override val context: Context?
        get() = controller.context

    override val adRequestData: AdSize2?
        get() = controller.adSize()

    /**
     * Picks the highest cpm among cached units; the negated comparison lets a later unit replace
     * an equal one, so with cached cpms 1.0, 2.0, 2.0 the third unit wins.
     */
    fun getBestCachedUnit(): BiddingUnit? {
        var best: BiddingUnit? = null
        for (unit in units) {
            if (unit.isAdCached && (best == null || !(best.cpm > unit.cpm))) {
                best = unit
            }
        }
        return best
    }

    /**
     * Clearing the flow's handler reference makes any queued or later pass of that flow return at
     * once; agents lose their handler and listener before being disposed.
     */
    fun release() {
        flowState.cancel()
        task?.let {
            it.clearManager()
            task = null
        }
        for (unit in units) {
            unit.agent?.let {
                it.manager = null
                it.loadListener = null
                it.safeDisposeAd()
                unit.agent = null
            }
            unit.release()
        }
    }

    fun isIdle(): Boolean {
        return task == null && !flowState.isRunning()
    }

    /**
     * When busy, no flow is created: the best cached cpm is applied as floor on the given
     * controller and the existing task, if any, is posted again. The new flow takes its context
     * from the argument, falling back to the services context.
     */
    fun startBidRequest(controller: MediationRequest2) {
        if (isIdle()) {
            if (units.isEmpty()) {
                logTo { getTitle() + ": Skip empty request" }
                return
            }
            logTo { getTitle() + ": Begin request" }
            task = BiddingFlow(this, controller.context ?: Services.getContextService().context)
        } else {
            getBestCachedUnit()?.let { controller.applyRequestFloor(it.cpm) }
        }
        task?.let { AdsExecutor.post(it) }
    }

    /**
     * Without a current flow the response is settled here: its cpm becomes the floor and the
     * controller picks a winner immediately.
     */
    fun onBidResponse(unit: BiddingUnit) {
        controller.forwardUnitEvent(unit, 1)
        task?.onBidReady(unit)
            ?: run {
                controller.applyRequestFloor(unit.cpm)
                controller.selectWinner()
            }
    }

    fun onUnitAccepted(unit: BiddingUnit) {
        onUnitEvent(unit)
        task?.onBidNotActual(unit)
    }

    /**
     * A flow that is no longer the current task only produces a log line.
     */
    fun onFlowFinished(flow: BiddingFlow) {
        if (flow == task) {
            task = null
            controller.selectWinner()
        } else {
            logTo { getTitle() + ": Request Task mismatch" }
        }
    }

    fun sendWinNotice(winner: BiddingUnit, agent: MediationAgent?) {
        // Content already loaded skips the win notice and goes straight to loading.
        if (winner.isContentLoaded) {
            loadWinnerContent(winner)
            return
        }

        var win = 0.0
        var id = ""

        // The clearing price starts just above the competing agent's cpm: with agent 1.0 and
        // winner 2.0, win = 1.0 + 0.1 * 1.0 = 1.1.
        agent?.let {
            id = it.network
            win = it.cpm
            win += (winner.cpm - win) * 0.1
        }

        // Any other unit priced strictly between the current price and the winner's raises it;
        // continuing the example, a unit at 1.5 sets win to 1.5 and id to its network, while one
        // at 2.5 is ignored.
        for (unit in units) {
            if (unit != winner) {
                val price = unit.cpm
                if (win < price && price < winner.cpm) {
                    win = price
                    id = unit.network
                }
            }
        }
        if (win < 0.0001) {
            // Clearing price unknown.
            // Set to 80% of the winner price.
            win = winner.cpm * 0.8
        }

        logTo {
            "${getTitle()} [${winner.network}] Send Win notice, " +
                    "clearing price: ${Services.formatForPrice.format(win)}"
        }
        val notice = BidNotice(this, winner, 0, win, id)
        notice.send(winner)
    }

    /**
     * Sends one loss notice to all units, carrying the external agent's cpm and network as the
     * winning bid.
     */
    fun sendLossNotice(winner: MediationAgent) {
        val notice = BidNotice(
            this, null, 103,
            winner.cpm, winner.network
        )
        notice.send(units)
    }

    fun loadWinnerContent(winner: BiddingUnit) {
        try {
            // Reuses an existing agent or creates one; any throw here or below marks the winner
            // failed, forwards its event and has the controller select again.
            val agent = winner.agent ?: winner.createAgent()
            winner.attachAgent(agent, this)
            agent.loadListener = this
            // Status 2 only logs and waits for the listener; cached content completes at once
            // through onContentLoaded; anything else is a new load tracked by flowState.
            if (agent.statusCode == 2) {
                logTo { getTitle() + " [" + winner.network + "] Wait of Ad content loaded" }
            } else if (agent.isAdCached) {
                logTo { getTitle() + " [" + winner.network + "] Ready to present Ad content" }
                onContentLoaded(agent)
            } else {
                logTo { getTitle() + " [" + winner.network + "] Begin load Ad content" }
                flowState.track(agent)
            }
        } catch (e: Throwable) {
            onWarning("Load content failed: $e", winner)
            winner.onRequestFailed(e.toString(), 0, 360000)
            controller.forwardUnitEvent(winner, 1)
            controller.selectWinner()
        }
    }

    /**
     * Stops tracking and detaches this handler as listener; a notice goes to all units only if
     * some unit owns the agent, and the controller is notified in either case.
     */
    override fun onContentLoaded(agent: MediationAgent) {
        logTo(Log.DEBUG) { getTitle() + " [" + agent.network + "] Winner content loaded" }
        flowState.cancel()
        agent.loadListener = null

        var winner: BiddingUnit? = null
        for (unit in units) {
            if (unit.agent == agent) {
                winner = unit
                break
            }
        }
        winner?.let {
            val notice = BidNotice(
                this, it, 102,
                it.cpm, it.network
            )
            notice.send(units)
        }

        controller.notifyAdLoaded()
    }

    override fun onContentFailed(agent: MediationAgent) {
        logTo(Log.DEBUG) { getTitle() + " [" + agent.network + "] Winner content failed to load: " + agent.error }
        flowState.cancel()
        agent.loadListener = null
        for (unit in units) {
            if (unit.agent == agent) {
                // Status 4 hands the agent's listener to the unit and records a timeout; any other
                // status fails the unit with the agent's error and code. Either way the controller
                // then selects again.
                if (agent.statusCode == 4) {
                    agent.loadListener = unit
                    unit.onRequestTimeout()
                } else {
                    unit.onRequestFailed(agent.error, agent.errorCode, 360000)
                }
                break
            }
        }
        controller.selectWinner()
    }

    override fun onUnitEvent(unit: AdUnit) {
        controller.forwardUnitEvent(unit, 1)
    }

    override fun onLog(message: String, unit: AdUnit, isVerbose: Boolean) {
        logTo(if (isVerbose) Log.VERBOSE else Log.DEBUG) {
            "${getTitle()} [${unit.network}] $message"
        }
    }

    override fun onWarning(message: String, unit: AdUnit) {
        Log.println(Log.WARN, "CAS.AI", "${getTitle()} [${unit.network}] $message")
    }

    /**
     * Like getBestCachedUnit, but the unit's agent must also hold cached content and, without a
     * connection, allow showing offline; a unit rejected for these reasons leaves a lower-priced
     * eligible unit as the result.
     */
    fun getReadyUnit(): BiddingUnit? {
        val internet = Services.connectivity.isConnected()
        var output: BiddingUnit? = null
        for (unit in units) {
            if (unit.isAdCached && (output == null || !(output.cpm > unit.cpm))) {
                val agent = unit.agent
                if (agent != null && agent.isAdCached) {
                    if (!internet && !agent.isShowWithoutNetwork) {
                        agent.log("Ready but show are not allowed without network connection")
                    } else {
                        output = unit
                    }
                }
            }
        }
        return output
    }
}
