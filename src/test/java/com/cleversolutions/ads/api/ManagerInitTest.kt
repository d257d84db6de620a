/*
 * Three Robolectric tests build a manager through AdsEntry's builder and read the InitInfo that
 * the shared listener stores in info. The await helper idles the main looper in 10 ms steps for up
 * to ten seconds until its condition holds, so callbacks queued on the main looper get to run. On
 * timeout it returns quietly and leaves the assertions to fail. Only the online case starts an
 * AdServer; it points the builder at it through the configUrl custom parameter and stops it in
 * finally.
 */
package com.cleversolutions.ads.api

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.cleversolutions.ads.InitInfo
import com.cleversolutions.ads.InitListener
import adserver.AdServer
import com.cleversolutions.ads.AdEvent
import com.cleversolutions.ads.AdType
import com.velvovik.mediation.ContextService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.json.JSONObject

/**
 * An app builds its manager through AdsEntry's builder and hears how initialization ended;
 * the config's settings reach AdsEntry.controller; its networks, with their floors, load.
 */
@RunWith(RobolectricTestRunner::class)
class ManagerInitTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Null until onCASInitialized fires; the default await condition waits for it to be set.
     */
    private var info: InitInfo? = null
    private val listener = object : InitListener {
        override fun onCASInitialized(initInfo: InitInfo) {
            info = initInfo
        }
    }

    private fun await(done: () -> Boolean = { info != null }) {
        val end = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < end) {
            // Under Robolectric, tasks on the main looper run only when it is idled, so without
            // this the listener callbacks would never arrive.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun withoutConfigServerInitFailsToConnect() {
        val manager = AdsEntry.newBuilder().setUserId("com.example.offline")
            .setEventListener(listener).createManager(ContextService(app))
        // No configUrl is set and no server runs, so initialization ends with a connection error.
        await()
        assertEquals("Connection failed", info?.error)
        // The manager handed to the listener, the one createManager returned and the one AdsEntry
        // holds must all be the same.
        assertEquals(manager, info?.manager)
        assertEquals(manager, AdsEntry.manager)
    }

    @Test
    fun withoutIdTheManagerGivenIsNeverReady() {
        AdsEntry.newBuilder().setEventListener(listener).createManager(ContextService(app))
        // No await here, because without a user id the error is reported before createManager
        // returns.
        assertEquals("Not registered ID", info?.error)
        assertFalse(info!!.manager.isReady())
    }

    @Test
    fun configServerAnswerInitializesManager() {
        // Chartboost is the config's only network, in the interstitial waterfall alone
        val server = AdServer(JSONObject("""{"app_id":"com.example.online","mediation":{"region":"us","interstitialInterval":45,
            "networks":[{"net":"Chartboost","settings":{"inter_Chartboost":"Default"},"floors":{"interstitial":2.5}}]}}"""), 0).start()
        var loaded: AdType? = null
        try {
            AdsEntry.newBuilder().setUserId("com.example.online")
                .setCustomParameter("configUrl", "${server.baseUrl}/mediation/config")
                .setEventListener(listener).createManager(ContextService(app))
                .events.add(object : AdEvent {
                    override fun onAdLoaded(type: AdType) {
                        loaded = type
                    }

                    override fun onAdFailedToLoad(type: AdType, error: String) {}
                })
            // Both must arrive, since the init result alone does not show that the config's
            // network loaded.
            await { info != null && loaded != null }
        } finally {
            server.stop()
        }
        assertNull(info?.error)
        assertEquals("us", info?.region)
        // The interstitialInterval of 45 from the config's mediation object ends up on
        // AdsEntry.controller.
        assertEquals(45, AdsEntry.controller.interstitialInterval)
        assertEquals(AdType.Interstitial, loaded)
    }
}
