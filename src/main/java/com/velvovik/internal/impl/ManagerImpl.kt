/*
 * Implements the ad manager API by turning each public call into a coded Task that runs on the
 * shared task scheduler or the UI thread. Construction registers the manager and queues
 * initialize, which picks a cached, fallback or empty config and then applies a verified cache or
 * sends a config request. applyRemoteConfig and completeInitialization then mark the manager
 * initialized, rebuild the interstitial, rewarded and per-size banner requests with the config
 * floors, and notify the init listeners through Task 15. enabledTypes is the bit mask that gates
 * which placements are requested and persisted.
 */
package com.velvovik.internal.impl

import android.app.Activity
import android.content.Context
import android.util.Log
import com.velvovik.internal.ConfigRequest
import com.velvovik.internal.ManagerUtils
import com.velvovik.internal.RemoteConfig
import com.velvovik.internal.content.BannerContent
import com.velvovik.internal.content.FullscreenContent
import com.velvovik.internal.mediation.BannerMediation
import com.velvovik.internal.mediation.MediationRequest2
import com.velvovik.internal.services.ActiveService
import com.velvovik.internal.services.AdFlagStore
import com.velvovik.internal.services.Services
import com.velvovik.mediation.Callbacks
import com.velvovik.sdk.base.AdsExecutor
import com.velvovik.sdk.base.ListenerList
import com.cleversolutions.ads.AdCallback
import com.cleversolutions.ads.AdEvent
import com.cleversolutions.ads.AdManager2
import com.cleversolutions.ads.AdSize2
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.InitInfo
import com.cleversolutions.ads.InitListener
import com.cleversolutions.ads.LastPageAd
import com.cleversolutions.ads.api.AdsEntry
import com.google.gson.Gson
import java.util.concurrent.Callable

internal class ManagerImpl(
    builder: InitBuilder
) : Callbacks, AdManager2 {

    /**
     * Set only by completeInitialization; loadBanner uses it to decide between config floors and
     * empty floors.
     */
    private var initialized = false
    /**
     * Last error passed to applyRemoteConfig, reported through initInfo; the same non-null error
     * arriving twice is ignored.
     */
    private var errorMessage: String? = null

    override var lastPageAd: LastPageAd? = null
        set(value) {
            // Only a non-null but empty URL is rejected; a null value or a null URL is stored as
            // given.
            field = if (value?.destinationUrl?.isEmpty() == true) {
                Log.e(
                    "CAS.AI",
                    "Last Page Ad should always have a non-empty destination URL. " +
                            "Please fill ad fields and try again to apply the content."
                )
                null
            } else {
                value
            }
        }

    val isInitialized: Boolean
        get() = initialized
    /**
     * Built fresh on each read; the last flag is true if either consent or opt-out is required.
     */
    val initInfo: InitInfo
        get() = InitInfo(
            errorMessage, this, config.region,
            Services.getPrivacy().isConsentRequired() || Services.getPrivacy().isOptOutRequired()
        )

    /**
     * Bit mask of AdType flags; applyEnabledType treats bits 1, 2 and 4 as the banner,
     * interstitial and rewarded requests.
     */
    private var enabledTypes: Int = builder.adType
    private var bannerMediations = HashMap<AdSize2, BannerMediation>()
    val initListeners = ListenerList<InitListener>()

    override val events = ListenerList<AdEvent>()
    override val appId: String = builder.casId
    var config: RemoteConfig = RemoteConfig()
        private set
    lateinit var interstitial: MediationRequest2
        private set
    lateinit var rewarded: MediationRequest2
        private set

    /**
     * Enabling sets the bit, persists the whole mask and starts a request; disabling only clears
     * the bit and does not persist. For example, mask 3 minus flag 2 gives 1.
     */
    private fun applyEnabledType(type: AdType, enabled: Boolean) {
        val flag = type.flag
        if (enabled) {
            enabledTypes = enabledTypes or flag
            AdFlagStore.saveEnabledTypes(Services.getStorage(), enabledTypes)
            when (flag) {
                // Flags other than 1, 2 and 4 are stored but start no request.
                1 -> bannerMediations.forEach { it.value.tryRequest() }
                2 -> interstitial.tryRequest()
                4 -> rewarded.tryRequest()
            }
        } else {
            enabledTypes = enabledTypes and flag.inv()
        }
    }

    override fun setTypeEnabled(type: AdType, enabled: Boolean) {
        if (Services.isDebugMode())
            Log.v(
                "CAS.AI",
                "Set enabled processing by user of type $type to $enabled"
            )
        AdsExecutor.TaskScheduler.execute(Task(7, type, enabled))
    }

    override fun isTypeEnabled(type: AdType): Boolean {
        val flag = type.flag
        // Parsed as (enabledTypes and flag) == flag, so every bit of flag must be set; mask 5 with
        // flag 4 gives true.
        return enabledTypes and flag == flag
    }

    override fun setActiveCallback(callback: AdCallback) {
        AdsExecutor.TaskScheduler.execute(Task(16, callback))
    }

    override fun isTestMode(): Boolean {
        return Services.isTestMode()
    }

    override val canShowInterstitial: Boolean
        get() {
            val pacingInterval = AdsEntry.controller.interstitialInterval
            // The interval is in seconds. With 30 and a last show at T ms, this returns false up
            // to and including T + 30000 ms.
            if (pacingInterval >= 1) {
                val lastTime = FullscreenContent.lastShownTime.get() + pacingInterval * 1000L
                if (lastTime >= System.currentTimeMillis()) return false
            }
            return interstitial.canShow()
        }

    override val isRewardedReady: Boolean
        get() = rewarded.canShow()

    override fun loadInterstitial() {
        AdsExecutor.TaskScheduler.execute(Task(2))
    }

    override fun loadRewarded() {
        AdsExecutor.TaskScheduler.execute(Task(3))
    }

    override fun showInterstitial(activity: Activity, listener: AdCallback?) {
        // Code 0 is passed as the show delay.
        showFullScreen(0, activity, listener)
    }

    override fun showRewarded(activity: Activity, listener: AdCallback?) {
        val content = FullscreenContent(rewarded, listener)
        // Unlike interstitials, rewarded content is queued without a canShow check here.
        AdsExecutor.TaskScheduler.runOnUi(Task(4, content, activity))
    }

    override fun releaseActiveService() {
        AdsExecutor.TaskScheduler.execute(Task(17))
    }

    override fun hideActiveAd() {
        AdsExecutor.TaskScheduler.execute(Task(18))
    }

    /**
     * A single Runnable and Callable that branches on code; arg and extra are cast per code, so a
     * mismatched argument throws ClassCastException when the task runs.
     */
    inner class Task(
        private val code: Int,
        private val arg: Any? = null,
        private val extra: Any? = null
    ) : Runnable, Callable<Any> {
        override fun call(): Any {
            // Only code 15 does work here: it notifies every init listener with one InitInfo
            // snapshot.
            if (code == 15) {
                val listeners = initListeners
                val info = initInfo
                var node = listeners.head
                while (node != null) {
                    // next is read before the listener runs; a throwing listener is logged and the
                    // walk goes on to the others.
                    val next = node.next
                    try {
                        (node.value as InitListener).onCASInitialized(info)
                    } catch (e: Throwable) {
                        Log.e("CAS", "From event", e)
                    }
                    node = next
                }
                // Listeners are kept to be notified again after a connection failure
                if (info.error != "Connection failed") listeners.clear()
            }
            return Unit
        }

        override fun run() {
            // Codes map to init 1, loads 2 and 3, show 4, enable 7, banner 11, active service 16
            // to 18 and deferred completion 19.
            when (code) {
                1 -> initialize(arg as InitBuilder)
                2 -> interstitial.apply {
                    resetState()
                    startRequest()
                }
                3 -> rewarded.apply {
                    resetState()
                    startRequest()
                }
                4 -> (arg as FullscreenContent).show(extra as Activity)
                7 -> applyEnabledType(arg as AdType, extra as Boolean)
                11 -> loadBanner(arg as BannerView2, extra as? BannerContent)
                16 -> Services.setActiveService(ActiveService(this@ManagerImpl, arg as AdCallback))
                17 -> {
                    val active = Services.getActiveService()
                    // Clears the active service only when it has no manager or belongs to this
                    // one, so another manager's service is left alone.
                    if (active?.manager == null || active.manager == this@ManagerImpl) {
                        Services.setActiveService(null)
                    }
                }
                18 -> Services.getActiveService()?.hide()
                19 -> completeInitialization()
            }
        }
    }

    /**
     * Requests start with empty floors until completeInitialization replaces them, and the manager
     * is attached to Services before initialize is queued on the UI thread.
     */
    init {
        val emptyPrice = FloatArray(0)
        interstitial = MediationRequest2(AdType.Interstitial, config, emptyPrice, null)
        rewarded = MediationRequest2(AdType.Rewarded, config, emptyPrice, null)

        builder.initListener?.let { initListeners.add(it) }
        interstitial.setManager(this)
        rewarded.setManager(this)
        Services.attachManager(this)
        AdsExecutor.TaskScheduler.runOnUi(Task(1, builder))
    }

    fun initialize(builder: InitBuilder) {
        Services.applyBuilder(builder)

        val context: Context = Services.getContextService().context.applicationContext

        val cacheKey = ManagerUtils.getConfigKey(this)
        // Order of preference: cached config, then fallback, then an empty RemoteConfig.
        val current = RemoteConfig.ConfigCache.loadCached(context, cacheKey)
                ?: RemoteConfig.ConfigCache.loadFallback(context, cacheKey)
                ?: RemoteConfig()
        if (Services.isTestMode()) {
            if (Services.isDebugMode()) Log.println(
                Log.DEBUG,
                "CAS.AI",
                "Initialization [DEMO] Ad configuration applied for Test only"
            )
            // Test config comes from the testMediationData metadata as JSON, or is empty when that
            // entry is absent.
            val json = Services.getMetaData("testMediationData")
            val testConfig = json?.let { Gson().fromJson(it, RemoteConfig::class.java) }
                ?: RemoteConfig()

            if (testConfig.admobAppId == null) testConfig.admobAppId = "ca-app-pub-0000000000000000~0000000000"

            // Floors fall by 0.001 per network position; with 3 networks they are 0.003, 0.002 and
            // 0.001.
            val emptyPrice = FloatArray(testConfig.networks.size) { i ->
                (testConfig.networks.size - i).toFloat() / 1000f
            }
            testConfig.bannerFloors = emptyPrice
            testConfig.interstitialFloors = emptyPrice
            testConfig.rewardedFloors = emptyPrice
            config = testConfig.merge(current)

            if (lastPageAd == null) {
                lastPageAd = LastPageAd(
                    "CAS.AI Test Ad", "Nice job! You're displaying test ad from CAS.AI.",
                    "https://landing.example",
                    "https://media.example/test/background.jpg",
                    "https://media.example/test/round-logo.png"
                )
            }
            // In test mode an appId without a dot completes initialization with no remote config
            // and no error.
            if (!appId.contains('.')) {
                applyRemoteConfig(null, null)
                return
            }
        } else {
            config = current
        }

        // A verified cache skips the network request and is applied directly.
        if (current.verified) {
            if (Services.isDebugMode()) Log.println(
                Log.DEBUG,
                "CAS.AI",
                "Initialization:: remote configuration applied from cache"
            )
            applyRemoteConfig(current, null)
            return
        }

        try {
            val request = ConfigRequest(context, this)
            // With sdkName X and sdkVersion 2 this gives X_2; a null sdkName gives null.
            val sdkDesc = builder.sdkName?.let { it + "_" + builder.sdkVersion }
            request.prepare(context, appId, enabledTypes, sdkDesc)
            request.run()
        } catch (t: Throwable) {
            Log.e("CAS.AI", "Initialization. Invalid request body: ${t.javaClass.name}", t)
            applyRemoteConfig(current, "Verification failed")
        }
    }

    fun showFullScreen(code: Int, activity: Activity, callback: AdCallback?) {
        FullscreenContent(interstitial, callback).apply {
            // The show Task is queued only when canShow is true; otherwise nothing is queued and
            // the callback is not used here.
            setShowDelay(code)
            if (canShow()) AdsExecutor.TaskScheduler.runOnUi(Task(4, this, activity))
        }
    }

    fun loadBanner(container: BannerView2, content: BannerContent?) {
        // One mediation per banner size, reused on later loads.
        val mediation = bannerMediations[container.getSize()]
        if (mediation != null) {
            mediation.load(container, content)
        } else {
            val zeroPrice = FloatArray(0)
            // Before initialization a new mediation gets empty floors and its size is not yet
            // persisted; completeInitialization later records it and rebuilds it.
            BannerMediation(
                AdType.Banner, config, if (initialized) config.bannerFloors else zeroPrice,
                container.getSize()
            ).apply {
                setManager(this@ManagerImpl)
                if (initialized) {
                    AdFlagStore.addBannerSizes(Services.getStorage(), ManagerUtils.getSizeFlag(container.getSize()))
                }
                bannerMediations[container.getSize()] = this
                load(container, content)
            }
        }
    }

    fun applyRemoteConfig(remote: RemoteConfig?, error: String?) {
        // A repeated non-null error returns early; a null error never does, since null?.equals
        // gives null.
        if (error?.equals(errorMessage) == true) return

        errorMessage = error
        if (remote != null) {
            if (Services.isDebugMode()) Log.println(
                Log.DEBUG,
                "CAS.AI",
                "Initialization:: apply new remote configuration"
            )

            if (Services.isTestMode()) {
                config.merge(remote)
            } else {
                config = remote
            }
        } else if (error == "Connection failed") {
            if (initListeners.head != null) AdsExecutor.TaskScheduler.submit(
                0L,
                Task(15)
            )
            return
        }
        Services.onConfigApplied(this)
        completeInitialization()
    }

    fun completeInitialization() {
        // When Services defers Task 19, this call stops here; running that task enters this method
        // again.
        if (Services.deferUntilReady(Task(19))) return


        if (Services.isTestMode()) {
            val sdkVersion = AdsEntry.getVersion()
            // The mask is logged in binary, so 6 appears as 110.
            val types = enabledTypes.toString(2)
            Log.e(
                "CAS.AI", "Initialization complete in TEST AD MODE" +
                        " by CAS version: $sdkVersion for enabled placements: $types" +
                        "\n!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!" +
                        "\nMake sure you replace these test ad mode to FALSE before publishing your app." +
                        "\n!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!"
            )
        } else {
            val id = appId
            val sdkVersion = AdsEntry.getVersion()
            val types = enabledTypes.toString(2)
            Log.d(
                "CAS.AI",
                "Initialization complete with id: $id by CAS version: $sdkVersion" +
                        " for enabled placements: $types in ${config.region}"
            )
        }
        // The config is marked verified and handed to the adapters before initialized is set and
        // the requests are rebuilt.
        config.verified = true
        Services.getAdapters().applyConfig(config)
        initialized = true

        // Each banner mediation is rebuilt with the config's banner floors, and the union of all
        // size flags is persisted in one call.
        val newBanners = HashMap<AdSize2, BannerMediation>(bannerMediations.size)
        var banners = 0
        for ((size, request) in bannerMediations) {
            banners = banners or ManagerUtils.getSizeFlag(size)
            newBanners[size] = request.withConfig(config, config.bannerFloors)
        }
        bannerMediations = newBanners
        if (banners != 0) {
            AdFlagStore.addBannerSizes(Services.getStorage(), banners)
        }
        // Both fullscreen requests are replaced with copies built on the applied config and its
        // floors.
        interstitial = interstitial.copyWith(config, config.interstitialFloors)
        rewarded = rewarded.copyWith(config, config.rewardedFloors)

        config.networks.forEach { Services.getAdapters().prepare(it) }

        // Listeners are notified only if any are registered; Task 15 clears them unless the error
        // is Connection failed.
        if (initListeners.head != null) AdsExecutor.TaskScheduler.submit(0L, Task(15))
    }
}
