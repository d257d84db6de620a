package com.velvovik.internal

import android.content.Context
import com.velvovik.internal.mediation.MediationNetworkInfo
import com.velvovik.internal.services.AdFlagStore
import com.google.gson.Gson

/**
 * A manager's config from the config server, as JSON. Each floors array holds one price per
 * entry of networks, for that ad type; a network with a floor of -1 or less is left out. The
 * intervals are in seconds, -1 when the server sets none.
 */
internal class RemoteConfig {

    var appId: String = ""
    var region: String? = null
    var networks: List<MediationNetworkInfo> = emptyList()
    var networkEnabled: Boolean = true
    var psvTarget: Int = 0
    var admobAppId: String? = null
    var consentFlowMode: Int = 1
    var bannerInterval: Int = -1
    var interstitialInterval: Int = -1
    var bannerFloors: FloatArray = FloatArray(0)
    var interstitialFloors: FloatArray = FloatArray(0)
    var rewardedFloors: FloatArray = FloatArray(0)

    /**
     * True once the config came from the server and was applied.
     */
    var verified: Boolean = false

    /**
     * Takes remote's values but keeps this config's networks and floors. Returns this config.
     */
    fun merge(remote: RemoteConfig): RemoteConfig {
        appId = remote.appId
        region = remote.region
        networkEnabled = remote.networkEnabled
        psvTarget = remote.psvTarget
        remote.admobAppId?.let { admobAppId = it }
        consentFlowMode = remote.consentFlowMode
        bannerInterval = remote.bannerInterval
        interstitialInterval = remote.interstitialInterval
        verified = remote.verified
        return this
    }

    /**
     * The last config the server sent, kept in the layer's preferences by key. Within a day it is
     * taken as verified and no new one is asked for; after that it serves only until the server
     * answers again.
     */
    object ConfigCache {

        private const val LIFETIME = 24 * 60 * 60 * 1000L

        fun save(context: Context, key: String, config: RemoteConfig) {
            AdFlagStore.getPreferences(context).edit()
                .putString("config_$key", Gson().toJson(config))
                .putLong("config_time_$key", System.currentTimeMillis())
                .apply()
        }

        fun loadCached(context: Context, key: String): RemoteConfig? {
            val saved = AdFlagStore.getPreferences(context).getLong("config_time_$key", 0L)
            if (System.currentTimeMillis() - saved >= LIFETIME) return null
            return load(context, key)?.also { it.verified = true }
        }

        fun loadFallback(context: Context, key: String): RemoteConfig? =
            load(context, key)?.also { it.verified = false }

        private fun load(context: Context, key: String): RemoteConfig? {
            val json = AdFlagStore.getPreferences(context).getString("config_$key", null) ?: return null
            return try {
                Gson().fromJson(json, RemoteConfig::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }
}
