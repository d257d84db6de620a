package com.velvovik.internal

import android.content.Context
import com.velvovik.internal.impl.ManagerImpl
import com.velvovik.internal.services.AdFlagStore
import com.velvovik.internal.services.Services
import com.velvovik.sdk.base.AdsExecutor
import com.cleversolutions.ads.api.AdsEntry
import com.google.gson.Gson
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

/**
 * Asks the config server for a manager's RemoteConfig and hands the answer to
 * ManagerImpl.applyRemoteConfig on the main thread. The server is the URL the app gives as the
 * builder's custom parameter "configUrl"; the request is a JSON POST, the answer the config as
 * JSON. Without that URL, or when the server cannot be reached, the error is "Connection failed";
 * an answer that is no config is "Verification failed".
 */
internal class ConfigRequest(context: Context, private val manager: ManagerImpl) {

    private val context = context.applicationContext
    private var body: String? = null
    private var cacheKey = ""

    fun prepare(context: Context, appId: String, enabledTypes: Int, sdkDesc: String?) {
        cacheKey = ManagerUtils.getConfigKey(manager)
        body = JSONObject()
            .put("appId", appId)
            .put("bundle", context.packageName)
            .put("types", enabledTypes)
            .put("bannerSizes", AdFlagStore.getBannerSizes(AdFlagStore.getPreferences(context)))
            .put("sdk", AdsEntry.getVersion())
            .put("framework", sdkDesc)
            .toString()
    }

    fun run() {
        val body = body ?: throw IllegalStateException("Config request not prepared")
        val url = Services.getMetaData("configUrl")
        if (url.isNullOrEmpty()) {
            manager.applyRemoteConfig(null, "Connection failed")
            return
        }
        thread(name = "ConfigRequest") {
            var config: RemoteConfig? = null
            val error = try {
                config = send(url, body)
                RemoteConfig.ConfigCache.save(context, cacheKey, config)
                null
            } catch (e: IOException) {
                "Connection failed"
            } catch (e: Exception) {
                "Verification failed"
            }
            AdsExecutor.TaskScheduler.runOnUi { manager.applyRemoteConfig(config, error) }
        }
    }

    private fun send(url: String, body: String): RemoteConfig {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 10000
            connection.readTimeout = 10000
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toByteArray()) }
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw IllegalStateException("Config server answered ${connection.responseCode}")
            }
            val json = connection.inputStream.bufferedReader().use { it.readText() }
            return Gson().fromJson(json, RemoteConfig::class.java)
                ?: throw IllegalStateException("Empty config")
        } finally {
            connection.disconnect()
        }
    }
}
