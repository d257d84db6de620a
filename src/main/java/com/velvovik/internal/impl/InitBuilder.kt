/*
 * Collects startup settings through chained setters, each storing one value and returning this
 * builder, and then createManager turns them into an AdManager2. createManager returns a stub
 * EmptyMediationManager outside the main process, or when the ID is empty outside test mode and a
 * listener is set. Otherwise it returns a manager already registered under the same ID in
 * Services, or builds a ManagerImpl from this builder. Setters must therefore run before
 * createManager.
 */
package com.velvovik.internal.impl

import android.app.Application
import android.util.Log
import com.velvovik.internal.ErrorLogger
import com.velvovik.internal.services.AdapterRegistry
import com.velvovik.internal.services.Services
import com.velvovik.mediation.ContextService
import com.velvovik.sdk.SdkUtils
import com.cleversolutions.ads.AdManager2
import com.cleversolutions.ads.ConsentFlow
import com.cleversolutions.ads.InitInfo
import com.cleversolutions.ads.InitListener
import com.cleversolutions.ads.api.AdsEntry

internal class InitBuilder : AdsEntry.SettingsBuilder {

    var contextService: ContextService? = null
        private set

    var initListener: InitListener? = null
        private set

    var casId = ""
        private set

    var isTestMode = false
        private set

    var adType = 7
        private set

    var userId = ""
        private set

    /**
     * Filled by setCustomParameter, where a repeated key overwrites its earlier value.
     */
    val extras = HashMap<String, String>()

    var sdkName: String? = null
        private set

    var sdkVersion: String? = null
        private set

    var flow: ConsentFlow? = null
        private set

    override fun setRequestTimeout(adType: Int): AdsEntry.SettingsBuilder {
        this.adType = adType
        return this
    }

    override fun setAdListener(flow: ConsentFlow): AdsEntry.SettingsBuilder {
        this.flow = flow
        return this
    }

    override fun setEventListener(listener: InitListener): AdsEntry.SettingsBuilder {
        initListener = listener
        return this
    }

    /**
     * The argument becomes casId, the key createManager uses to find or create a manager; an empty
     * value is handled there.
     */
    override fun setUserId(casId: String): AdsEntry.SettingsBuilder {
        this.casId = casId
        return this
    }

    override fun setCustomParameter(key: String, value: String): AdsEntry.SettingsBuilder {
        extras[key] = value
        return this
    }

    override fun setTestMode(testMode: Boolean): AdsEntry.SettingsBuilder {
        isTestMode = testMode
        return this
    }

    override fun setAppKey(userID: String): AdsEntry.SettingsBuilder {
        userId = userID
        return this
    }

    /**
     * Only one name and version pair is kept, and each call replaces the previous one.
     */
    override fun addNetworkSetting(name: String, version: String): AdsEntry.SettingsBuilder {
        sdkName = name
        sdkVersion = version
        return this
    }

    override fun createManager(contextService: ContextService): AdManager2 {
        val application = contextService.application

        // Not the main process: skip initialization and return a stub manager
        if (!SdkUtils.isMainProcess(application)) {
            Log.d(
                "CAS.AI",
                "Second process initialized!\nThe second process could be created by services such as Yandex App Metric.\nThe code in the Application.onCreate() method runs for each processes.\nMake sure the third party libraries is initialized in the main process only."
            )
            Services.markSecondProcess()
            // Missing adapter classes are ignored so startup goes on without that adapter; other
            // failures are only logged, and the stub is still returned.
            try {
                AdapterRegistry.find("Yandex")?.initMainFromSecondProcess(application)
            } catch (ignored: NoClassDefFoundError) {
            } catch (ignored: ClassNotFoundException) {
            } catch (e: Throwable) {
                ErrorLogger.warning(e, "Init second process: ", "CAS.AI", e)
            }
            // Carries casId as set so far, which may still be empty because the empty-ID check
            // comes later.
            return EmptyMediationManager(casId)
        }

        this.contextService = contextService
        Services.init(contextService)

        // With an empty ID in test mode the ID becomes "demo". With test mode off and a listener
        // set, the listener gets an InitInfo holding a stub named "Invalid". With no listener, a
        // RuntimeException is thrown.
        if (casId.isEmpty()) {
            if (isTestMode) {
                casId = "demo"
            } else {
                val msg = "The CAS ID cannot be empty. You can use .withCasId(BuildConfig.APPLICATION_ID) to set CAS ID for your application."
                Log.e("CAS.AI", msg)
                initListener?.also {
                    val manager = EmptyMediationManager("Invalid")
                    it.onCASInitialized(InitInfo("Not registered ID", manager, null, false))
                    return manager
                } ?: throw RuntimeException(msg)
            }
        }

        // A repeated call with the same ID reuses the existing manager instead of building a
        // second one. A listener is notified at once if that manager is already initialized, or
        // otherwise added to its initListeners.
        val existManager = Services.findManager(casId)
        if (existManager != null) {
            if (Services.isDebugMode()) {
                Log.d("CAS.AI", "MediationManager with ID $casId already initialized")
            }
            initListener?.also {
                if (existManager.isInitialized)
                    it.onCASInitialized(existManager.initInfo)
                else
                    existManager.initListeners.add(it)
            }
            return existManager
        }

        // Passes the whole builder, with every stored setting, to the new manager.
        return ManagerImpl(this)
    }

}
