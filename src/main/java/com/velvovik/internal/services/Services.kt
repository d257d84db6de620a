package com.velvovik.internal.services

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import com.velvovik.internal.ErrorLogger
import com.velvovik.internal.consent.ConsentFlowController
import com.velvovik.internal.content.CachedAdInfo
import com.velvovik.internal.content.FullscreenContent
import com.velvovik.internal.impl.AdsSettings
import com.velvovik.internal.impl.FirebaseEventLogger
import com.velvovik.internal.impl.InitBuilder
import com.velvovik.internal.impl.ManagerImpl
import com.velvovik.mediation.ContextService
import com.velvovik.mediation.MediationAgent
import com.velvovik.sdk.base.AdsExecutor
import com.velvovik.sdk.base.EventLogger
import com.cleversolutions.ads.api.AdsEntry
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * The mediation layer's shared state: the app's context and its Activities, the flags from the
 * builder and the settings, the managers by ID, the adapters, privacy and the impression totals.
 */
internal object Services {

    @Volatile
    private var contextService = ContextService(null)

    @Volatile
    private var initialized = false

    @Volatile
    private var secondProcess = false

    @Volatile
    private var debug = false

    @Volatile
    private var testMode = false

    @Volatile
    private var userId = ""

    @Volatile
    private var appPaused = false

    private val metaData = HashMap<String, String>()
    private val managers = HashMap<String, ManagerImpl>()
    private val waitingForActivity = ArrayList<Runnable>()
    private val waitingForConsent = ArrayList<Runnable>()

    @get:JvmName("privacyController")
    val privacy = PrivacyController()

    @Volatile
    private var consentController = ConsentFlowController()
    private var activeService: ActiveService? = null
    private var analytics: EventLogger? = null

    val connectivity = Connectivity()
    val eventTracker = EventTracker()

    /**
     * Prices in logs: up to six decimals, always with a dot.
     */
    val formatForPrice = DecimalFormat("0.0#####", DecimalFormatSymbols(Locale.US))

    fun getContextService(): ContextService = contextService

    /**
     * Called once the manager is made in the main process. An Activity seen before is kept.
     */
    fun init(service: ContextService) {
        if (service.getActivityOrNull() == null) {
            contextService.getActivityOrNull()?.let { service.setActivity(it) }
        }
        contextService = service
        initialized = true
        trackActivities(service.getApplication())
        privacy.restore(getStorage())
    }

    fun isInitialized(): Boolean = initialized

    /**
     * In a second process of the app nothing is initialized, and Activities are not tracked.
     */
    fun markSecondProcess() {
        secondProcess = true
    }

    /**
     * The Activity the app just showed, when the app starts the layer from an Activity.
     */
    fun setLastActivity(activity: Activity) {
        if (contextService.getContextOrNull() == null) contextService = ContextService(activity)
        else contextService.setActivity(activity)
        if (!secondProcess) trackActivities(activity.application)
    }

    /**
     * Runs task once an Activity is shown, or at once when one is. False when Activities are not
     * tracked, so the caller has to wait on its own.
     */
    fun runOnActivity(task: Runnable): Boolean {
        if (ActivityTracker.application == null) return false
        if (contextService.getActivityOrNull() != null) AdsExecutor.TaskScheduler.post(task)
        else synchronized(waitingForActivity) { waitingForActivity.add(task) }
        return true
    }

    /**
     * True from the moment the app's Activity pauses until one resumes.
     */
    fun isAppPaused(): Boolean = appPaused

    fun isDebugMode(): Boolean = debug

    fun setVerbose(enabled: Boolean) {
        if (debug == enabled) return
        debug = enabled
        AdapterRegistry.forEach { it.onDebugModeChanged(enabled) }
    }

    fun isTestMode(): Boolean = testMode

    /**
     * Nothing in the builder or the settings sets SDK flags or the preview mode, so both stay off.
     */
    fun getSdkFlags(): Int = 0

    fun isPreviewMode(): Boolean = false

    fun getUserId(): String = userId

    /**
     * The builder's custom parameters.
     */
    fun getMetaData(key: String): String? = synchronized(metaData) { metaData[key] }

    /**
     * Each builder's consent flow is presented once its manager has its config; a flow still
     * shown keeps its controller.
     */
    fun applyBuilder(builder: InitBuilder) {
        testMode = builder.isTestMode
        userId = builder.userId
        synchronized(metaData) { metaData.putAll(builder.extras) }
        if (!consentController.isPresented) consentController = ConsentFlowController()
        consentController.applyBuilderListeners(builder)
    }

    fun findManager(id: String): ManagerImpl? = synchronized(managers) { managers[id] }

    /**
     * The newest manager is also the app's AdsEntry.manager.
     */
    fun attachManager(manager: ManagerImpl) {
        synchronized(managers) { managers[manager.appId] = manager }
        AdsEntry.manager = manager
    }

    /**
     * The remote config of manager is in place: the settings take their remote values and the
     * consent flow is presented as the config says.
     */
    fun onConfigApplied(manager: ManagerImpl) {
        (AdsEntry.controller as AdsSettings).applyRemoteSettings(manager)
        consentController.initFromManager(manager)
    }

    /**
     * True when task has to wait and is run later: while the consent flow is presented, so that
     * no ad is asked for before the user answered.
     */
    fun deferUntilReady(task: Runnable): Boolean = synchronized(waitingForConsent) {
        consentController.isPresented.also { if (it) waitingForConsent.add(task) }
    }

    fun getConsentController(): ConsentFlowController = consentController

    fun onConsentFlowCompleted() {
        val tasks = synchronized(waitingForConsent) {
            waitingForConsent.toList().also { waitingForConsent.clear() }
        }
        tasks.forEach { AdsExecutor.TaskScheduler.runOnUi(it) }
    }

    fun getAdapters(): AdapterRegistry = AdapterRegistry

    fun getMuteController(): AdapterRegistry = AdapterRegistry

    fun getPrivacy(): PrivacyController = privacy

    fun getStorage(): SharedPreferences = AdFlagStore.getPreferences(contextService.getContext())

    fun getActiveService(): ActiveService? = activeService

    /**
     * A replaced service stops watching for the app's return.
     */
    fun setActiveService(service: ActiveService?) {
        if (activeService !== service) activeService?.release()
        activeService = service
    }

    /**
     * Adds a shown impression to the totals kept between sessions: their count and their revenue
     * in micros.
     */
    fun trackImpression(info: CachedAdInfo, adType: String) {
        val storage = getStorage()
        synchronized(this) {
            val revenue = storage.getLong("pref_lifetime_revenue", 0L) + (info.price * 1000000.0).toLong()
            storage.edit()
                .putInt("pref_impression_depth", getImpressionDepth() + 1)
                .putLong("pref_lifetime_revenue", revenue)
                .apply()
        }
        if (debug) Log.d("CAS.AI", "$adType impression [${info.network}] ${formatForPrice.format(info.price)}")
    }

    fun getImpressionDepth(): Int = getStorage().getInt("pref_impression_depth", 0)

    fun getLifetimeRevenueMicros(): Double = getStorage().getLong("pref_lifetime_revenue", 0L).toDouble()

    /**
     * Prices stay in the currency the networks report.
     */
    fun getRateProvider(): RateProvider = RateProvider

    /**
     * Firebase Analytics when the app has it; without it events go nowhere.
     */
    fun analytics(): EventLogger = analytics ?: try {
        FirebaseEventLogger(contextService.getContext())
    } catch (e: Throwable) {
        object : EventLogger {
            override fun logEvent(eventName: String, content: Bundle) {}
        }
    }.also { analytics = it }

    fun getErrorTracker(): ErrorLogger = ErrorLogger

    /**
     * The Activities of one Application are tracked: the app's, or under a test host the newest
     * one, which starts with no Activity seen.
     */
    private fun trackActivities(application: Application) {
        synchronized(ActivityTracker) {
            if (ActivityTracker.application === application) return
            ActivityTracker.application?.unregisterActivityLifecycleCallbacks(ActivityTracker)
            ActivityTracker.application = application
            ActivityTracker.reset()
        }
        application.registerActivityLifecycleCallbacks(ActivityTracker)
    }

    /**
     * The app is in the background while none of its Activities is started; it returns when one
     * starts again.
     */
    private object ActivityTracker : Application.ActivityLifecycleCallbacks {

        var application: Application? = null

        /**
         * An Activity started before the tracking began is not here, and its stop, with none here,
         * still leaves the app in the background.
         */
        private val started = HashSet<Activity>()
        private var background = false
        private var returned = false

        fun reset() {
            started.clear()
            background = false
            returned = false
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        /**
         * A launcher that brings the app back while an ad is shown ends that ad.
         */
        override fun onActivityStarted(activity: Activity) {
            if (started.isEmpty() && background) {
                background = false
                returned = true
            }
            started += activity
            try {
                FullscreenContent.ActivityRestartHelper.handleLauncherRestart(activity)
            } catch (e: Throwable) {
                ErrorLogger.warning(e, "Launcher restart check: ", "CAS.AI", e)
            }
        }

        override fun onActivityResumed(activity: Activity) {
            appPaused = false
            contextService.setActivity(activity)
            val tasks = synchronized(waitingForActivity) {
                waitingForActivity.toList().also { waitingForActivity.clear() }
            }
            tasks.forEach { AdsExecutor.TaskScheduler.post(it) }
            consentController.platform?.onActivityResumed(activity)
            if (returned) {
                returned = false
                activeService?.onAppReturned(activity)
            }
        }

        override fun onActivityPaused(activity: Activity) {
            appPaused = true
        }

        override fun onActivityStopped(activity: Activity) {
            started -= activity
            if (started.isEmpty() && !activity.isChangingConfigurations) background = true
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {
            if (contextService.getActivityOrNull() === activity) contextService.setActivity(null)
            consentController.platform?.onActivityLost(activity)
        }
    }

    object RateProvider {
        fun getRate(): Double = 1.0
    }

    class Connectivity {

        /**
         * Without a context, or without leave to read the network state, the app counts as online.
         */
        @Suppress("DEPRECATION")
        fun isConnected(): Boolean {
            val context = contextService.getContextOrNull() ?: return true
            return try {
                val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                manager.activeNetworkInfo?.isConnected == true
            } catch (e: SecurityException) {
                true
            }
        }
    }

    /**
     * The show events of ads: written to the log in debug mode.
     */
    class EventTracker {

        fun report(agent: MediationAgent, action: String, appId: String) {
            if (isDebugMode()) Log.d("CAS.AI", "Event $action [${agent.networkInfo.name}] for $appId")
        }

        fun reportError(adType: String, reason: String) {
            if (isDebugMode()) Log.d("CAS.AI", "Event $adType show failed: $reason")
        }
    }
}
