/*
 * Base class for one ad network adapter: it runs that network's start-up once and tracks it
 * through the numeric `state`, telling waiting `InitListener`s each time it settles. `initialize`
 * checks the network, moves it to state 2 and calls `startInitialization`, which runs the
 * subclass's `initMain`. The subclass then reports back through `onInitialized`, which schedules
 * `handleInitResult`. A 15 s timeout check ends stalled starts in state 4, and failures in state 5
 * drop back to state 1 after 30 s. A lock list in `Services.getAdapters()` puts a network in state
 * 7 until `unlockInitializeNetwork` starts it again.
 */
package com.velvovik.mediation

import android.content.ActivityNotFoundException
import android.content.Context
import android.util.Log
import com.velvovik.internal.mediation.MediationNetworkInfo
import com.velvovik.internal.services.Services
import com.velvovik.mediation.bidding.BiddingUnit
import com.velvovik.sdk.base.TaskScheduler
import com.cleversolutions.ads.AdManager2
import com.cleversolutions.ads.AdSettings
import com.cleversolutions.ads.AdSize2
import com.cleversolutions.ads.api.AdsEntry
import org.json.JSONException
import kotlin.reflect.KClass

abstract class MediationNetwork(val net: String) {

    var appID: String = ""

    // 0 - Ready, 1 - Waiting, 2 - Initializing, 4 - Canceled, 5 - Failed, 7 - Delayed
    internal var state: Int = 1

    internal val adTypeECPM = floatArrayOf(0f, 0f, 0f)

    /**
     * Stays null until the first listener registers. It is cleared only on success or when
     * `initMain` throws, so after a timeout, a delay or a reported error the same listeners are
     * told again when a later outcome arrives.
     */
    private var pendingListeners: MutableList<InitListener>? = null
    internal var errorMessage: String? = null

    val contextService: ContextService
        get() = Services.getContextService()

    val privacySettings: PrivacySettings
        get() = Services.getPrivacy()

    val settings: AdSettings
        get() = AdsEntry.controller

    val userID: String
        get() = Services.getUserId()

    /**
     * The feature is disallowed only when bit 1 of the SDK flags is set.
     */
    val isAvoidAndroid8ANRAllowed: Boolean
        get() = (Services.getSdkFlags() and 1) != 1

    val isDemoAdMode: Boolean
        get() = Services.isTestMode()

    abstract fun getRequiredVersion(): String

    open fun getAdapterVersion(): String {
        return ""
    }

    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    abstract fun getVersionAndVerify(): String

    open fun getVerifyError(): String? {
        return null
    }

    abstract fun initMain()

    open fun initMainFromSecondProcess(context: Context) {
    }

    open fun onMuteAdSoundsChanged(muted: Boolean) {
    }

    open fun onDebugModeChanged(debug: Boolean) {
    }

    open fun onUserPrivacyChanged(privacy: PrivacySettings) {
    }

    open fun isEarlyInit(): Boolean {
        return false
    }

    open fun isWaterfallAllowedWithBidding(): Boolean {
        return false
    }

    open fun getIntegrationError(context: Context): String? {
        return null
    }

    /**
     * By default this only sends the current privacy settings to the subclass.
     */
    open fun migrateToMediation(network: String, adType: Int, info: NetworkInfo) {
        onUserPrivacyChanged(privacySettings)
    }

    @Throws(JSONException::class)
    open fun prepareSettings(info: NetworkInfo) {
    }

    @Throws(JSONException::class)
    open fun initInterstitial(info: NetworkInfo): MediationAgent {
        throw NotImplementedError()
    }

    @Throws(JSONException::class)
    open fun initRewarded(info: NetworkInfo): MediationAgent {
        throw NotImplementedError()
    }

    @Throws(JSONException::class)
    open fun initBanner(info: NetworkInfo, size: AdSize2): BannerAgent {
        throw NotImplementedError()
    }

    @Throws(IllegalAccessException::class, NoSuchFieldException::class, JSONException::class)
    open fun initBidding(type: Int, info: NetworkInfo, size: AdSize2?): BiddingUnit? {
        return null
    }

    open fun initAppOpenAd(settings: String, manager: AdManager2): AppOpenAdapter? {
        return null
    }

    open fun connectToOwnMediation(unit: BiddingUnit) {
    }

    open fun getNetworkClass(): KClass<out Any> {
        return MediationNetwork::class
    }

    @Synchronized
    internal fun initialize(listener: InitListener? = null) {
        // `isInitialized` can be overridden, so a subclass that already reports ready makes
        // `state` 0 here and gets the listener called at once, even if `state` said otherwise.
        if (isInitialized()) {
            state = 0
            errorMessage = null
            listener?.onMediationInitialized(this)
            return
        }
        if (state == 2) {
            // Already initializing: only register the listener
            if (listener != null) {
                // The `return` inside this inline lambda leaves `initialize` itself, so a
                // duplicate listener simply ends the call.
                pendingListeners?.let { listeners ->
                    for (item in listeners)
                        if (item == listener)
                            return
                    listeners.add(listener)
                } ?: run { pendingListeners = mutableListOf(listener) }
            }
            return
        }
        // Failed or canceled networks only notify the listener and do not retry. `restoreState`
        // later resets state 5 back to 1, but nothing here resets state 4.
        if (state == 5 || state == 4) {
            listener?.onMediationInitialized(this)
            return
        }
        if (!validateBeforeInit()) {
            return
        }
        // Here `return@let` leaves only the lambda, so a duplicate is not added twice but the
        // start still goes ahead.
        if (listener != null) {
            pendingListeners?.let { listeners ->
                for (item in listeners)
                    if (item == listener)
                        return@let
                listeners.add(listener)
            } ?: run { pendingListeners = mutableListOf(listener) }
        }
        // `startInitialization` runs only in state 2 or 7, so this must be set first.
        state = 2
        startInitialization()
    }

    protected fun skipInitialize() {
        // This marks the network ready without running `initMain`, but only while it is still
        // waiting. A later `initialize` then takes the first branch.
        if (state == 1)
            state = 0
    }

    open fun isInitialized(): Boolean {
        return state == 0
    }

    internal fun validateBeforeInit(): Boolean {
        val error: String? = try {
            getVerifyError()
        } catch (e: Throwable) {
            e.toString()
        }
        if (error?.isNotEmpty() == true) {
            Log.println(
                Log.ERROR,
                TAG,
                "Initialization [$net] " + "Verification failed: $error"
            )
            state = 5
            errorMessage = error
            return false
        }
        return true
    }

    @Synchronized
    private fun startInitialization() {
        // Runnables and `unlockInitializeNetwork` may call this late, so it ignores a network that
        // has already become ready, failed or been canceled.
        if (state != 2 && state != 7)
            return
        val lockedNetworks = Services.getAdapters().lockedNetworks
        // Another adapter has locked this name. The network moves to state 7, and the listeners
        // are notified with the delay message but kept so they also hear the real result.
        if (lockedNetworks?.contains(net) == true) {
            if (Services.isDebugMode())
                Log.println(Log.DEBUG, TAG, "Initialization [$net] Delayed init cause by locked another network")
            state = 7
            errorMessage = "Delayed init cause by locked another network"
            pendingListeners?.let { listeners ->
                for (item in listeners)
                    item.onMediationInitialized(this)
            }
            return
        }
        errorMessage = null
        if (Services.isDebugMode())
            Log.println(Log.DEBUG, TAG, "Initialization [$net] Begin")
        try {
            initMain()
            // `initMain` may finish the job itself. The 15 s timeout is scheduled only if the
            // network is still in state 2 and not ready when `initMain` returns.
            if (!isInitialized() && state == 2)
                TaskScheduler.schedule(15000) {
                    checkInitTimeout(this)
                }
        } catch (e: ActivityNotFoundException) { // Wait Activity if not enough AppContext
            if (Services.isDebugMode())
                Log.println(Log.DEBUG, TAG, "Initialization [$net] Delayed to wait Activity")
            val runnable = Runnable { retryInitialization(this) }
            if (!Services.runOnActivity(runnable))
                TaskScheduler.schedule(2000, runnable)
        } catch (e: Throwable) {
            state = 5
            // Missing SDK classes get a fixed message and no stack trace. Other errors are logged
            // in full, and their message becomes `errorMessage`.
            errorMessage = if (e is NoClassDefFoundError || e is ClassNotFoundException) {
                "SDK Not Found"
            } else {
                Log.e(TAG, "Initialization [$net] failed: ${e.javaClass.name}", e)
                e.message
            }
            pendingListeners?.let { listeners ->
                for (item in listeners)
                    item.onMediationInitialized(this)
            }
            pendingListeners = null
        }
    }

    /**
     * Subclasses call this to report their result, with null meaning success. `delay` is passed to
     * the scheduler, and the state change itself happens in synchronized `handleInitResult`.
     */
    fun onInitialized(error: String? = null, delay: Int = 0) {
        TaskScheduler.schedule(delay) {
            handleInitResult(error)
        }
    }

    @Synchronized
    private fun handleInitResult(error: String?) {
        // Success sets state 0. An error sets state 5, and `restoreState` returns it to 1 after 30
        // s so a later `initialize` can try again.
        if (error == null) {
            if (Services.isDebugMode())
                Log.println(Log.DEBUG, TAG, "Initialization [$net] Successes")
            state = 0
            errorMessage = null
        } else {
            Log.println(Log.ERROR, TAG, "Initialization [$net] $error")
            state = 5
            errorMessage = error
            TaskScheduler.schedule(30000) {
                restoreState(this)
            }
        }
        pendingListeners?.let { listeners ->
            for (item in listeners)
                item.onMediationInitialized(this)
        }
        // On failure the listeners are kept, so a later attempt notifies them again.
        if (error == null)
            pendingListeners = null
    }

    private fun retryInitialization(network: MediationNetwork) {
        network.startInitialization()
    }

    private fun checkInitTimeout(network: MediationNetwork) {
        try {
            // This locks the same monitor as the synchronized methods and checks `state` again,
            // because a result may have arrived during the 15 s wait.
            synchronized(network) {
                if (!network.isInitialized() && network.state == 2) {
                    network.onInitializeTimeout()
                }
            }
        } catch (e: Throwable) {
            Log.e(TAG, "Initialization [${network.net}] timeout error: ${e.javaClass.name}", e)
        }
    }

    private fun restoreState(network: MediationNetwork) {
        // The reset happens only if the network is still failed, so a retry that succeeded in
        // between is left alone.
        if (network.state == 5) {
            network.state = 1
            network.errorMessage = null
            if (Services.isDebugMode())
                Log.println(Log.DEBUG, TAG, "Initialization [${network.net}] Restored")
        }
    }

    /**
     * This is open, so an adapter can override it to handle the timeout its own way. State 4 is
     * never reset by `restoreState`.
     */
    open fun onInitializeTimeout() {
        state = 4
        errorMessage = "canceled by time out"
        Log.println(Log.ERROR, TAG, "Initialization [$net] canceled by time out")
        pendingListeners?.let { listeners ->
            for (item in listeners)
                item.onMediationInitialized(this)
        }
    }

    /**
     * This adds the name to the shared lock list and creates the list on first use. Repeated locks
     * add duplicates.
     */
    fun lockInitializeNetwork(network: String) {
        val lockedNetworks = Services.getAdapters().lockedNetworks
        if (lockedNetworks == null) {
            Services.getAdapters().lockedNetworks = mutableListOf(network)
        } else {
            lockedNetworks.add(network)
        }
    }

    fun unlockInitializeNetwork(network: String) {
        val lockedNetworks = Services.getAdapters().lockedNetworks
        // `remove` drops only the first occurrence, so a name locked twice needs two unlocks.
        // After that, a network waiting in state 7 is started again.
        lockedNetworks?.remove(network)
        Services.getAdapters().find(network)?.let {
            if (it.state == 7) {
                it.startInitialization()
            }
        }
    }

    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    fun getConstValue(className: String, constName: String): String {
        // A class that cannot be loaded gives "". A missing field still throws
        // `NoSuchFieldException`, because `getDeclaredField` throws instead of returning null.
        val javaClass = try {
            Class.forName(className)
        } catch (e: Throwable) {
            null
        }
        if (javaClass != null) {
            val field = javaClass.getDeclaredField(constName)
            if (field != null) {
                // `get(null)` reads a static field, and a null value becomes "".
                return (field.get(null) ?: "").toString()
            }
        }
        return ""
    }

    fun getMetaData(key: String): String? {
        return Services.getMetaData(key)
    }

    fun getRemoteField(type: Int, size: AdSize2, portrait: Boolean, maxSizeByMax: Boolean): String? {
        // This builds the remote key with the "rtb" prefix from the type, size and orientation
        // flags.
        return MediationNetworkInfo().buildKey("rtb", type, size, portrait, maxSizeByMax)
    }

    fun log(message: String) {
        // Messages are printed only in debug mode, while `warning` always prints.
        if (Services.isDebugMode())
            Log.println(Log.DEBUG, TAG, "In [$net] $message")
    }

    fun warning(message: String) {
        Log.println(Log.WARN, TAG, "In [$net] $message")
    }

    companion object {
        private const val TAG = "CAS.AI"
    }
}
