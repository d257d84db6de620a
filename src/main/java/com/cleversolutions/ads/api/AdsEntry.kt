/*
 * Serves as the static entry point: it holds one shared settings controller, one SettingsData
 * instance and a nullable manager slot, hands activity initialization to AdsExecutor, and creates
 * builders whose chained setters end in createManager. initialize does no setup itself; it only
 * posts an ActivityInitTask wrapping the given activity.
 */
package com.cleversolutions.ads.api

import android.app.Activity
import com.velvovik.internal.ActivityInitTask
import com.velvovik.internal.impl.AdsSettings
import com.velvovik.internal.impl.InitBuilder
import com.velvovik.mediation.ContextService
import com.velvovik.sdk.base.AdsExecutor
import com.cleversolutions.ads.AdManager2
import com.cleversolutions.ads.AdSettings
import com.cleversolutions.ads.ConsentFlow
import com.cleversolutions.ads.InitListener
import com.cleversolutions.ads.SettingsData

@Suppress("unused")
object AdsEntry {

    @JvmStatic
    val controller: AdSettings = AdsSettings()

    @JvmStatic
    val settings = SettingsData()

    /**
     * Stays null until something assigns it, and nothing in this object sets it, so callers must
     * check for null.
     */
    @JvmField
    var manager: AdManager2? = null

    @JvmStatic
    fun initialize(activity: Activity) {
        AdsExecutor.post(ActivityInitTask(activity))
    }

    @JvmStatic
    fun getVersion() = "3.3.2"

    /**
     * Each call creates a new InitBuilder rather than returning a shared one.
     */
    @JvmStatic
    fun newBuilder(): SettingsBuilder = InitBuilder()


    interface SettingsBuilder {

        fun setRequestTimeout(timeout: Int): SettingsBuilder

        fun setTestMode(enabled: Boolean): SettingsBuilder

        fun setUserId(userId: String): SettingsBuilder

        fun setCustomParameter(key: String, parameter: String): SettingsBuilder

        fun addNetworkSetting(key: String, parameter: String): SettingsBuilder

        fun setAppKey(appKey: String): SettingsBuilder

        fun setEventListener(listener: InitListener): SettingsBuilder

        fun setAdListener(listener: ConsentFlow): SettingsBuilder

        fun createManager(mediation: ContextService): AdManager2
    }
}
