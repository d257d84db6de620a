package com.velvovik.internal.services

import android.util.Log
import com.velvovik.internal.RemoteConfig
import com.velvovik.internal.mediation.MediationNetworkInfo
import com.velvovik.mediation.MediationNetwork

/**
 * The network adapters the app carries. The adapter of network X is the class
 * com.velvovik.adapters.XAdapter, made once on the first find; without that class the network has
 * no adapter.
 */
internal object AdapterRegistry {

    private val adapters = HashMap<String, MediationNetwork?>()

    /**
     * Networks that others wait for before they initialize, see MediationNetwork.
     */
    var lockedNetworks: MutableList<String>? = null

    fun find(name: String): MediationNetwork? = synchronized(adapters) {
        if (name in adapters) adapters[name] else try {
            Class.forName("com.velvovik.adapters.${name}Adapter").getConstructor()
                .newInstance() as MediationNetwork
        } catch (e: ClassNotFoundException) {
            null
        } catch (e: Throwable) {
            Log.e("CAS.AI", "Adapter [$name] cannot be made: ${e.javaClass.name}", e)
            null
        }.also { adapters[name] = it }
    }

    fun forEach(action: (MediationNetwork) -> Unit) {
        val created = synchronized(adapters) { adapters.values.filterNotNull() }
        for (adapter in created) {
            try {
                action(adapter)
            } catch (e: Throwable) {
                Log.e("CAS.AI", "Adapter [${adapter.net}]: ${e.javaClass.name}", e)
            }
        }
    }

    /**
     * Hands the network's remote settings to its adapter before any of its agents is made.
     */
    fun prepare(info: MediationNetworkInfo) {
        val adapter = find(info.key) ?: return
        try {
            adapter.prepareSettings(info)
        } catch (e: Throwable) {
            adapter.warning("Prepare settings: $e")
        }
    }

    /**
     * Adapters that ask to start early are initialized as soon as the config is known; the others
     * start with their first request.
     */
    fun applyConfig(config: RemoteConfig) {
        for (info in config.networks) {
            val adapter = find(info.key) ?: continue
            if (adapter.isEarlyInit()) {
                prepare(info)
                adapter.initialize()
            }
        }
    }

    fun setMuted(muted: Boolean) = forEach { it.onMuteAdSoundsChanged(muted) }
}
