/*
 * Builds the ad loading pipeline for one ad type and runs its loads. The constructor splits the
 * remotely configured networks, using their per-network floors, into bidding units (held by a
 * BiddingHandler) and price-ordered DisabledUnit entries (held by a Waterfall). startRequest
 * starts both halves, and selectWinner waits until both are done before it picks the better
 * result. handleError, notifyAdLoaded and notifyFailed turn results into listener callbacks,
 * guarded by the integer state, and schedule retries with a growing delay. A manager must be set
 * through setManager or copyWith before any request; otherwise startRequest does nothing and
 * canShow returns false.
 */
package com.velvovik.internal.mediation

import android.content.Context
import android.util.Log
import com.velvovik.internal.ManagerUtils
import com.velvovik.internal.RemoteConfig
import com.velvovik.internal.WeakDelegate
import com.velvovik.internal.bidding.BiddingHandler
import com.velvovik.internal.bidding.CrossMediationUnit
import com.velvovik.internal.impl.ManagerImpl
import com.velvovik.internal.services.Services
import com.velvovik.mediation.AdUnit
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.Callbacks
import com.velvovik.mediation.bidding.BiddingUnit
import com.velvovik.sdk.base.AdsExecutor
import com.velvovik.sdk.base.CancellableTask
import com.cleversolutions.ads.api.AdsEntry
import com.cleversolutions.ads.AdSize2
import com.cleversolutions.ads.AdType
import java.lang.ref.WeakReference

internal open class MediationRequest2(
    val adType: AdType,
    remoteData: RemoteConfig,
    floors: FloatArray,
    adSize: AdSize2?,
) {
    /**
     * Held through WeakDelegate, so the stored Context can be collected and the getter below then
     * falls back to the service context.
     */
    var weakContext: Context? by WeakDelegate<Context?>(null)

    /**
     * The Activity the last show ran on, else the app's context.
     */
    val context: Context
        get() = weakContext ?: Services.getContextService().context

    fun setContext(context: Context) {
        weakContext = context
    }
    /**
     * Held weakly; forwardUnitEvent reports unit failures through it and does nothing while it is
     * null.
     */
    private var eventsHandler: Callbacks.ErrorListener? by WeakDelegate<Callbacks.ErrorListener?>(null)
    /**
     * Set only by handleError; startRequest, notifyAdLoaded and release dispose it, so only one
     * retry is pending at a time.
     */
    private var retryTask: CancellableTask? = null
    /**
     * Multiplies the retry delay in handleError and is reset to 0 only by notifyAdLoaded, so each
     * consecutive failure waits longer.
     */
    private var retryCount = 0
    /**
     * 0 after resetState, 1 once a loaded event was sent, 2 once a failure event was sent, 3 after
     * notifyFailed, 4 when a request found the manager uninitialized. The event methods check it
     * so that repeated outcomes do not send duplicate callbacks.
     */
    private var state = 0

    open val typeName: String get() = adType.name

    var manager: ManagerImpl? = null
        private set

    /**
     * Only raised through applyRequestFloor, and reset to 0.0 by startRequest and selectWinner.
     */
    var requestFloor = 0.0
        private set

    val biddingManager: BiddingHandler
    val waterfall: Waterfall

    init {
        // The tag is used only in log lines; with a size it is the type name followed by the
        // size's string form.
        val tag = if (adSize == null) adType.name else adType.name + adSize

        val adapterRegistry = Services.getAdapters()
        val networks = arrayListOf<Pair<MediationNetworkInfo, Float>>()

        // floors is read in parallel with remoteData.networks. Floors at or below -0.1 drop the
        // network, and floors past the end of the network list are ignored. Example: floors [1.5,
        // -1, 0.4] with three networks keep networks 0 and 2.
        if (remoteData.networkEnabled) {
            for ((index, f) in floors.withIndex()) {
                if (index < remoteData.networks.size && f > -0.1f) {
                    val info = remoteData.networks[index]

                    networks.add(Pair(info, f))
                }
            }
        }

        if (networks.size > 1) {
            // The kept pairs from the example become [(net0, 1.5), (net2, 0.4)].
            networks.sortByDescending { it.second } // Most expensive networks first
        }

        val biddingList = arrayListOf<BiddingUnit>()
        val typeId = adType.flag

        // i is the position in networks, so the writes networks[i] = (..., -1f) mark this same
        // entry; the waterfall loop below skips negative floors, which keeps bidding networks out
        // of the waterfall.
        for ((i, network) in networks.listIterator().withIndex()) {
            val networkBridge = adapterRegistry.find(network.first.key)
            // Adapters that are missing or in state 5 are skipped here and again in the waterfall
            // loop.
            if (networkBridge == null || networkBridge.state == 5)
                continue

            try {
                // A non-empty "mediation" field other than "cas" routes the network through a
                // CrossMediationUnit. Only when that unit names a different network is the adapter
                // migrated and the other adapter connected.
                val managerCrossMediation =
                    network.first.toJson().optString("mediation")
                if (managerCrossMediation.length > 0) {
                    val crossMediationName =
                        managerCrossMediation.lowercase()
                    if (crossMediationName != "cas") {
                        val crossMediation = CrossMediationUnit(typeId, network.first, crossMediationName)

                        if (crossMediation.networkName != network.first.key) {
                            // Migrate and connect are wrapped separately so a failure in one still
                            // lets the other run. The unit is added either way.
                            try {
                                networkBridge.log("Migrate to ${crossMediation.placementKey} mediation")
                                networkBridge.migrateToMediation(
                                    crossMediation.networkName,
                                    typeId,
                                    network.first
                                )
                            } catch (ex: Throwable) {
                                Log.e("CAS.AI", "Migrate to mediation: ${ex.javaClass.name}", ex)
                            }
                            try {
                                Services.getAdapters().find(crossMediation.networkName)?.connectToOwnMediation(crossMediation)
                            } catch (ex: Throwable) {
                                Log.e("CAS.AI", "Connect to mediation: ${ex.javaClass.name}", ex)
                            }
                            biddingList.add(crossMediation)
                            networks[i] = Pair(network.first, -1f)
                            continue
                        }
                    }
                }

                // Networks not handled by cross mediation get a bidding attempt. A non-null prebid
                // removes the network from the waterfall.
                adapterRegistry.prepare(network.first)
                val prebid = networkBridge.initBidding(typeId, network.first, adSize)
                if (prebid != null) {
                    biddingList.add(prebid)
                    networks[i] = Pair(network.first, -1f)
                }
                // Type 1 additionally requests bidding with the extended type flag
                if (typeId == 1) {
                    // The extended request passes a null size. Success of either request marks the
                    // network as bidding.
                    val extraPrebid = networkBridge.initBidding(typeId or 8, network.first, null)
                    if (extraPrebid != null) {
                        biddingList.add(extraPrebid)
                        networks[i] = Pair(network.first, -1f)
                    }
                }

            } catch (ex: Throwable) {
                // Any failure for one network is logged and the loop moves on. The network keeps
                // its waterfall floor unless it was already marked -1f.
                Log.e("CAS.AI", "$tag [${network.first.key}] $ex")
            }
        }

        // Initialize waterfall
        var maxStackSize = 0
        var hasPsvTarget = false
        var waterfallList = arrayListOf<AdUnit>()
        for (network in networks) {
            if (network.second < 0f)
                continue

            // Check filter by enabled
            val networkBridge = Services.getAdapters().find(network.first.key)
            if (networkBridge == null || networkBridge.state == 5) continue

            val allowWithBidding = networkBridge.isWaterfallAllowedWithBidding()
            // biddingList still includes CrossMediationUnits at this point, so they also suppress
            // waterfall entries for the network they name.
            if (!allowWithBidding && biddingList.containsNetwork(network.first.key))
                continue

            if (networkBridge.state == 1)
                networkBridge.validateBeforeInit()

            // maxStackSize ends as the highest priority among the waterfall networks.
            if (network.first.priority > maxStackSize) {
                maxStackSize = network.first.priority
            }
            if (!hasPsvTarget && network.first.key == "PSVTarget") {
                hasPsvTarget = true
            }
            waterfallList.add(DisabledUnit(network.first, network.second.toDouble()))
        }

        // Append the endless PSV Target unit when enabled
        if (hasPsvTarget && remoteData.psvTarget != 0) {
            // Appended once, after all priced units, with floor 0.0 and level 12.
            waterfallList.add(DisabledUnit(MediationNetworkInfo("PSVTarget", "Endless", level = 12), 0.0))
        }

        // The count includes the PSVTarget entry. Example: five units, or any Rewarded type, give
        // a stack size of 0.
        if (adType == AdType.Rewarded || waterfallList.size < 6) {
            maxStackSize = 0
        }

        // CrossMediationUnits are left out of the handler; they were collected only to keep their
        // networks out of the waterfall.
        val biddingUnits = biddingList.filter { it !is CrossMediationUnit }
        biddingManager = BiddingHandler(
            adType,
            biddingUnits.toTypedArray(),
            this
        )
        waterfall = Waterfall(adType, waterfallList.toTypedArray(), maxStackSize, this)

        // Back-references are set after both containers exist, because each unit needs its owning
        // container.
        for (unit in biddingManager.getUnits()) {
            unit.manager = biddingManager
        }
        for (unit in waterfall.units) {
            unit.manager = waterfall
        }

        if (Services.isDebugMode())
            Log.println(
                Log.DEBUG, "CAS.AI", "$tag: ${
                    if (biddingUnits.isEmpty() && waterfallList.isEmpty())
                        "Prepare plug"
                    else
                        "Init Bidding[${biddingUnits.size}] and Waterfall[${waterfallList.size}] networks"
                }"
            )
    }

    /**
     * Subclasses override this; copyWith passes the result to the rebuilt request.
     */
    open fun adSize(): AdSize2? {
        return null
    }

    fun setManager(manager: ManagerImpl?) {
        this.manager = manager
    }

    /**
     * Load mode 5 suppresses this path. Scheduled retries call this method, so they stop in that
     * mode, while a direct startRequest ignores the mode.
     */
    open fun tryRequest() {
        if (AdsEntry.controller.loadMode != 5) {
            startRequest()
        }
    }

    /**
     * State 4 survives a reset, so copyWith can still tell that an earlier request hit an
     * uninitialized manager.
     */
    fun resetState() {
        if (state == 4) return
        state = 0
    }

    fun startRequest() {
        // Drops any pending retry so that a scheduled retry and this request do not both run.
        retryTask?.dispose()
        retryTask = null

        val manager = manager ?: return
        if (!manager.isInitialized) {
            state = 4
            return
        }

        if (!manager.isTypeEnabled(adType)) {
            Log.println(
                Log.WARN,
                "CAS.AI",
                "${typeName}: Request was rejected due to a disabled manager."
            )
            // The 1002 failure is sent only once while the type stays disabled, because state 2
            // blocks a repeat.
            if (state != 2) {
                state = 2
                val error = ManagerUtils.errorMessage(1002)
                for (handler in manager.events) {
                    try {
                        handler.onAdFailedToLoad(adType, error)
                    } catch (e: Throwable) {
                        Log.e("CAS", "From event", e)
                    }
                }
            }
            return
        }

        // Both halves may raise the floor through applyRequestFloor after they start, so it is
        // cleared first.
        requestFloor = 0.0 // Reset last request floor
        biddingManager.startBidRequest(this)
        waterfall.startRequest(this)
    }

    /**
     * Disposes the retry, detaches the manager and tears down both containers; the object should
     * not be requested afterwards.
     */
    protected fun release() {
        retryTask?.dispose()
        retryTask = null
        manager = null
        biddingManager.release()
        waterfall.destroy()
    }

    /**
     * Rebuilds with new config and floors, keeping this request's type, size and manager. The new
     * request starts at once if this one had state 4 or load mode is not 5, and this one is then
     * released.
     */
    open fun copyWith(data: RemoteConfig, floors: FloatArray): MediationRequest2 {
        val unit = MediationRequest2(adType, data, floors, adSize())
        unit.manager = manager
        if (state == 4 || AdsEntry.controller.loadMode != 5) {
            unit.startRequest()
        }
        release()
        return unit
    }

    /**
     * The floor only ever goes up. Example: from 0.0, 1.2 is applied and a later 0.8 is ignored.
     */
    fun applyRequestFloor(floor: Double) {
        if (requestFloor < floor) {
            requestFloor = floor

            val tag = typeName
            if (Services.isDebugMode())
                Log.println(
                    Log.DEBUG,
                    "CAS.AI",
                    "$tag: Apply request floor ${Services.formatForPrice.format(floor)}"
                )
        }
    }

    /**
     * In load mode 5, notifyFailed (state 3) hides cached ads. Otherwise any cached source counts,
     * and Rewarded may fall back to a ready interstitial when the controller allows it.
     */
    fun canShow(): Boolean {
        val m = manager ?: return false
        if (!m.isInitialized || !m.isTypeEnabled(adType)) return false
        if (state == 3 && AdsEntry.controller.loadMode == 5) return false
        return m.lastPageAd != null
                || waterfall.cachedAgent != null
                || biddingManager.getReadyUnit() != null
                || (adType == AdType.Rewarded
                && AdsEntry.controller.isAllowInterForRewarded()
                && m.interstitial.canShow())
    }

    private fun ArrayList<BiddingUnit>.containsNetwork(name: String): Boolean {
        return any { it.network == name }
    }

    /**
     * Bidding is taken only if its cpm is strictly above the waterfall's (-1 when none is cached).
     * Example: 0.5 against 0.7 picks bidding; equal prices pick the waterfall. The bidding agent
     * is handed over through releaseAgent. When ignorePrice is true the waterfall agent is
     * detached before it is returned, otherwise it stays cached.
     */
    fun pollBestAd(ignorePrice: Boolean): MediationAgent? {
        val readyBiddingUnit = waterfall.cachedAgent
        var biddingUnit = biddingManager.getReadyUnit();

        if (biddingUnit != null && (readyBiddingUnit?.cpm ?: -1.0) < biddingUnit.cpm) {
            val agent = biddingUnit.cachedAgent
            if (agent != null) {
                biddingManager.releaseAgent(biddingUnit)
                return agent
            }
        }
        if (readyBiddingUnit != null) {
            if (ignorePrice) {
                waterfall.onAgentDetached(readyBiddingUnit)
            }
            return readyBiddingUnit
        }
        return null
    }

    /**
     * Returns early until bidding is idle and the waterfall is finished, so it takes effect only
     * on the call made after both are done.
     */
    fun selectWinner() {
        if (!biddingManager.isIdle()) {
            // Wait for data
            if (Services.isDebugMode())
                Log.println(
                    Log.DEBUG,
                    "CAS.AI",
                    "$typeName: Wait of Bidding request"
                )
            return
        }
        if (!waterfall.isFinished) {
            // Wait for data
            if (Services.isDebugMode())
                Log.println(
                    Log.DEBUG,
                    "CAS.AI",
                    "$typeName: Wait of Waterfall request"
                )
            return
        }

        requestFloor = 0.0
        var biddingUnit = biddingManager.getBestCachedUnit();
        var agent = waterfall.cachedAgent
        // Bidding wins when the waterfall has nothing, or when the bid is positive and strictly
        // higher. Its win notice receives the losing waterfall agent or null. Listeners are not
        // notified in this method on a bidding win.
        if (biddingUnit != null) {
            if (agent == null) {
                if (Services.isDebugMode())
                    Log.println(
                        Log.DEBUG,
                        "CAS.AI",
                        "$typeName: Bidding wins with price ${Services.formatForPrice.format(biddingUnit.cpm)}"
                    )
                biddingManager.sendWinNotice(biddingUnit, null)
                return
            }
            if (biddingUnit.cpm > 0.0 && agent.cpm < biddingUnit.cpm) {
                if (Services.isDebugMode())
                    Log.println(
                        Log.DEBUG,
                        "CAS.AI",
                        "$typeName: Bidding wins with price ${Services.formatForPrice.format(biddingUnit.cpm)}, Waterfall ${
                            Services.formatForPrice.format(agent.cpm)
                        }"
                    )
                biddingManager.sendWinNotice(biddingUnit, agent)
                return
            }
        }

        if (agent != null) {
            if (Services.isDebugMode()) {
                if (biddingUnit != null) {
                    Log.println(
                        Log.DEBUG,
                        "CAS.AI",
                        "$typeName: Waterfall wins with price ${Services.formatForPrice.format(agent.cpm)}, Bidding ${
                            Services.formatForPrice.format(biddingUnit.cpm)
                        }"
                    )
                } else {
                    Log.println(
                        Log.DEBUG,
                        "CAS.AI",
                        "$typeName: Waterfall wins with price ${Services.formatForPrice.format(agent.cpm)}"
                    )
                }
            }

            // A waterfall win sends a loss notice for it and reports the load.
            biddingManager.sendLossNotice(agent)
            notifyAdLoaded()
            return
        }

        if (Services.isDebugMode())
            Log.println(Log.DEBUG, "CAS.AI", "$typeName: Bidding and Waterfall No Fill")

        // With no fill, the highest errorCode among waterfall units that are MediationAgents is
        // reported, falling back to 3. Example: codes 2 and 6 report 6.
        var errCode: Int = 0
        for (unit in waterfall.units) {
            if (unit is MediationAgent) {
                if (errCode < unit.errorCode) {
                    errCode = unit.errorCode
                }
            }
        }
        if (errCode > 0) {
            handleError(errCode)
        } else {
            handleError(3)
        }
    }

    /**
     * If the manager already has lastPageAd, a loaded event is sent instead of a failure, unless
     * state is 1 or 3. A failure event is sent only from state 0.
     */
    open fun handleError(errCode: Int) {
        val manager = manager ?: return

        if (manager.lastPageAd != null) {
            if (state != 1 && state != 3) {
                state = 1
                for (handler in manager.events) {
                    try {
                        handler.onAdLoaded(adType)
                    } catch (e: Throwable) {
                        Log.e("CAS", "From event", e)
                    }
                }
            }
        } else {
            if (state == 0) {
                state = 2
                val error = ManagerUtils.errorMessage(errCode)
                for (handler in manager.events) {
                    try {
                        handler.onAdFailedToLoad(adType, error)
                    } catch (e: Throwable) {
                        Log.e("CAS", "From event", e)
                    }
                }
            }
        }

        // Start automatic retry
        val controller = AdsEntry.controller
        // Retries need units and a load mode other than 5. The delay is a tenth of the autoload
        // interval times the retry count. Example: 30000 ms gives 3000, 6000 and then 9000 ms.
        if (controller.loadMode != 5
            && (waterfall.units.isNotEmpty() || biddingManager.getUnits().isNotEmpty())
        ) {
            retryTask?.dispose()
            retryCount++
            val delay = ManagerUtils.autoloadInterval(controller) / 10 * retryCount
            val tag = typeName
            if (Services.isDebugMode())
                Log.println(
                    Log.DEBUG,
                    "CAS.AI",
                    "$tag: Wait of automatic request after $delay ms"
                )
            // The weak reference keeps a pending task from holding a discarded request alive; when
            // it fires, it goes through tryRequest, which checks the load mode again.
            val weak = WeakReference(this)
            retryTask = AdsExecutor.TaskScheduler.schedule(delay) {
                val request = weak.get()
                if (request != null) {
                    val requestTag = request.typeName
                    if (Services.isDebugMode())
                        Log.println(
                            Log.DEBUG,
                            "CAS.AI",
                            "$requestTag: Automatic request retry ${request.retryCount}"
                        )
                    request.tryRequest()
                }
            }
        }
    }

    fun forwardUnitEvent(unit: AdUnit, errorCode: Int) {
        eventsHandler?.onFailed(unit, errorCode)
    }

    /**
     * Retry bookkeeping is cleared on every call, but listeners are told at most once while state
     * stays 1 or 3.
     */
    open fun notifyAdLoaded() {
        retryTask?.dispose()
        retryTask = null
        retryCount = 0
        if (state == 1 || state == 3) return

        state = 1
        manager?.let {
            for (listener in it.events) {
                try {
                    listener.onAdLoaded(adType)
                } catch (e: Throwable) {
                    Log.e("CAS", "From event", e)
                }
            }
        }
    }

    /**
     * Always sets state 3 and always sends the 1001 failure. State 3 then blocks loaded events
     * from notifyAdLoaded and handleError, and in load mode 5 makes canShow return false.
     */
    fun notifyFailed() {
        state = 3

        val errorManager = ManagerUtils.errorMessage(1001)
        manager?.let {
            for (listener in it.events) {
                try {
                    listener.onAdFailedToLoad(adType, errorManager)
                } catch (e: Throwable) {
                    Log.e("CAS", "From event", e)
                }
            }
        }
    }
}
