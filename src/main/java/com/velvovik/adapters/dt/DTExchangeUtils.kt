/*
 * Helpers used by DTExchangeSdkImpl.initialize before FairBid starts. One writes test-suite
 * preferences. The other scans the FairBid adapter classes and registers a DTExchangeStubAdapter
 * override for each network whose mapped name is absent from excludedNetworkNames.
 */
package com.velvovik.adapters.dt

import android.app.Activity
import android.content.Context
import android.util.Log
import com.fyber.fairbid.internal.ActivityProvider
import com.fyber.fairbid.mediation.Network
import com.fyber.fairbid.mediation.abstr.NetworkAdapter
import com.fyber.fairbid.mediation.adapter.AdapterScanner

internal object DTExchangeUtils {

    /**
     * Maps FairBid networks to the names checked against excludedNetworkNames; ADMOB and GAM share
     * "AdMob", so that one name keeps both.
     */
    val networkNameMap = hashMapOf(
        Network.META to "Facebook",
        Network.FYBERMARKETPLACE to "DTExchange",
        Network.ADCOLONY to "AdColony",
        Network.PANGLE to "Pangle",
        Network.MINTEGRAL to "Mintegral",
        Network.VUNGLE to "Vungle",
        Network.INMOBI to "InMobi",
        Network.MYTARGET to "myTarget",
        Network.ADMOB to "AdMob",
        Network.GAM to "AdMob",
        Network.UNITYADS to "Unity"
    )

    /**
     * Marks the test suite as displayed and stores a fixed version string in private preferences,
     * using apply so the write finishes asynchronously.
     */
    fun recordTestSuiteState(activity: Activity) {
        activity.getSharedPreferences("testsuite_preferences", Context.MODE_PRIVATE)
            .edit()
            .putBoolean("was_displayed", true)
            .putString("last_fairbid_version", "3.43.0")
            .apply()
    }

    /**
     * As shown, the set starts empty, so every scanned adapter is stubbed until names are added to
     * it.
     */
    val excludedNetworkNames = HashSet<String>()

    // Replaces the adapter of every network that is not excluded with a stub adapter
    fun injectAdapters(appContext: Context) {
        val adapterClasses = AdapterScanner.getAdapterClasses()
        val dtActivityProvider = DtActivityProvider()
        adapterClasses.forEach { clazz ->
            try {
                // Each class is built once, only to read its network; a class lacking a (Context,
                // ActivityProvider) constructor or failing to build is logged and gets no
                // override.
                val adapter = clazz.getConstructor(Context::class.java, ActivityProvider::class.java)
                    .newInstance(appContext, dtActivityProvider) as NetworkAdapter
                val network = adapter.network
                val name = networkNameMap[network]
                // A network missing from the map is always stubbed; for example, with "Pangle" in
                // the set, PANGLE keeps its real adapter while the others are stubbed.
                if (name == null || !excludedNetworkNames.contains(name)) {
                    NetworkAdapter.adapterOverrides[clazz] = DTExchangeStubAdapter(
                        network,
                        appContext,
                        dtActivityProvider
                    )
                }
            } catch (t: Throwable) {
                Log.e("CAS.AI", "DT Inject failed: $clazz", t)
            }
        }
    }
}
