/*
 * Runs one bidding pass over a handler's units, in the handler's descending-priority order. The
 * pass stops at the first unit that is waiting for a bid, starts a bid call, or must wait for its
 * network to initialize. Each pass runs on AdsExecutor, and bid results, not-actual notices and
 * network initialization all post it again, so the loop restarts from the top with updated unit
 * state. The handler is held only weakly, and once it is cleared a pass returns at once. A pass
 * that reaches the end tells the handler the flow finished.
 */
package com.velvovik.internal.bidding

import android.content.Context
import com.velvovik.internal.WeakDelegate
import com.velvovik.internal.services.Services
import com.velvovik.mediation.InitListener
import com.velvovik.mediation.MediationNetwork
import com.velvovik.mediation.bidding.BiddingUnit
import com.velvovik.sdk.base.AdsExecutor
import java.lang.ref.WeakReference

internal class BiddingFlow(
    manager: BiddingHandler,
    context: Context
) : InitListener, Runnable {

    private val requestState = BidRequestTracker(context, manager.adRequestData)
    private val requestLog = StringBuilder()
    /**
     * Sorted once at construction with the handler as comparator, so higher-priority units are
     * tried first; the result is a separate array from the handler's.
     */
    private val units = manager.getUnits().sortedArrayWith(manager)

    /**
     * Cleared by clearManager when the handler releases this flow; each use reads it into a local
     * or null-checks it first.
     */
    private var manager: BiddingHandler? by WeakDelegate(WeakReference(manager))

    fun clearManager() {
        manager = null
    }

    /**
     * Applies this bid's cpm as the controller's request floor, queues another pass, and lets the
     * tracker decide whether the response belongs to the request it started; otherwise the
     * response is only logged.
     */
    fun onBidReady(unit: BiddingUnit) {
        val floor = unit.cpm
        manager?.getController()?.applyRequestFloor(floor)
        AdsExecutor.post(this)

        if (requestState.accept(unit)) {
            requestState.reset()
        } else {
            val manager = manager ?: return
            val tag = manager.getTitle()
            manager.logTo { "$tag [${unit.network}] Bid response is not actual" }
        }
    }

    override fun onMediationInitialized(wrapper: MediationNetwork) {
        AdsExecutor.post(this)
    }

    override fun run() {
        val manager = manager ?: return
        // When the services layer defers this runnable, the pass ends here without touching any
        // unit.
        if (Services.deferUntilReady(this)) {
            manager.logTo { manager.getTitle() + ": Flow was postponed." }
            return
        }
        // Only one bid request is outstanding at a time; a pass that finds one running leaves
        // every unit untouched.
        if (requestState.isRunning()) {
            manager.logTo {
                manager.getTitle() +
                        ": Flow is already running"
            }
            return
        }

        logTo { "Flow state" }
        for (unit in units) {
            // A unit with status 2 blocks all lower-priority units: the buffered log is flushed
            // and the pass stops until a callback posts it again.
            if (unit.statusCode == 2) {
                logRequest(unit, "[PAUSED] Wait of bid response")
                flushLog(manager)
                return
            }

            if (!unit.isRequestAllowed) {
                logRequest(unit, "Delay has not yet passed")
                continue
            }
            // A cached bid reapplies its cpm as the controller's request floor and the loop moves
            // on without a new request.
            if (unit.isAdCached) {
                logRequest(unit, "Bid already received")
                val cpm = unit.cpm
                this.manager?.getController()?.applyRequestFloor(cpm)
                continue
            }

            // The finally block runs for every unit that enters this try, including the continue
            // and returns below, so the handler gets a unit event for each of them.
            try {
                val adapter = Services.getAdapters().find(unit.network)
                if (adapter == null) {
                    unit.error = "Adapter not found"
                    logRequest(unit, unit.error)
                    continue
                }

                if (adapter.isInitialized()) {
                    logRequest(unit, "[PAUSED] Begin call bid")
                    flushLog(manager)
                    unit.manager = manager
                    // The tracker records the unit and the current floor; the pass resumes when
                    // onBidReady or onBidNotActual posts it again.
                    requestState.start(unit, manager.getController().requestFloor)
                    return
                }

                val errorMessage = adapter.errorMessage
                // An uninitialized adapter with no error is initialized with this flow as
                // listener, whose callback posts the pass again; the unit is marked pending
                // meanwhile.
                if (errorMessage == null) {
                    logRequest(unit, "[PAUSED] Wait of initialize network")
                    flushLog(manager)
                    unit.error = "Initialize"
                    unit.statusCode = 1
                    adapter.initialize(this)
                    return
                } else {
                    logRequest(unit, "Initialization error: $errorMessage")
                    unit.error = errorMessage
                }
            } catch (e: Throwable) {
                // An exception fails only this unit; the loop continues with the next one.
                unit.onRequestFailed(e.toString(), 0, 360000)
            } finally {
                manager.onUnitEvent(unit)
            }
        }
        flushLog(manager)
        manager.onFlowFinished(this)
    }

    private fun logRequest(unit: BiddingUnit, message: String) {
        logTo { "├── ${unit.networkInfo.name}: $message" }
    }

    /**
     * Lines are buffered, not written, and only in debug mode; flushLog emits them as one message
     * under the handler's title and empties the buffer.
     */
    private fun logTo(getMessage: () -> String) {
        if (!Services.isDebugMode()) return
        requestLog.appendLine(getMessage())
    }

    private fun flushLog(parent: BiddingHandler) {
        if (!Services.isDebugMode()) return

        parent.logTo {
            parent.getTitle() + ": " + requestLog
        }
        requestLog.clear()
    }

    /**
     * Same as onBidReady except that the request floor is left unchanged.
     */
    fun onBidNotActual(unit: BiddingUnit) {
        AdsExecutor.post(this)

        if (requestState.accept(unit)) {
            requestState.reset()
        } else {
            val manager = manager ?: return
            val tag = manager.getTitle()
            manager.logTo { "$tag [${unit.network}] Bid response is not actual" }
        }
    }
}
