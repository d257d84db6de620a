package com.velvovik.adapters

import adserver.AdServer
import android.app.Activity
import android.os.Looper
import com.cleversolutions.ads.AdCallback
import com.cleversolutions.ads.AdEvent
import com.cleversolutions.ads.AdImpression
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.InitInfo
import com.cleversolutions.ads.InitListener
import com.cleversolutions.ads.api.AdsEntry
import com.fyber.fairbid.internal.Endpoints
import com.velvovik.mediation.ContextService
import com.velvovik.sdk.base.AdsExecutor
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The manager bids for an interstitial through the exchange network, whose
 * adapter starts the SDK core against the ad server stand-in; the exchange's auction fills the
 * core's placement, and the bid wins and shows. A rewarded bid shown as soon as it is ready,
 * before the round's winner is picked, shows at its price.
 */
@RunWith(RobolectricTestRunner::class)
class DTExchangeAdapterTest {

    private val events = Collections.synchronizedList(mutableListOf<String>())

    /**
     * With the clock held, delayed tasks wait: the stand-in ad closes as soon as it shows, and the
     * layer's close, 200 ms later, must not come before the SDK core reports the show.
     */
    private fun awaitEvent(event: String, holdClock: Boolean = false) {
        val end = System.currentTimeMillis() + 20000
        while (event !in events && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(if (holdClock) 0 else 10))
            Thread.sleep(10)
        }
    }

    private val callback = object : AdCallback {
        override fun onAdLoaded() {}
        override fun onAdClicked() {}
        override fun onAdCompleted() {}
        override fun onAdFailed(error: String) {
            events += "show failed: $error"
        }

        override fun onAdImpression(ad: AdImpression) {
            events += "impression ${ad.network} ${ad.cpm}"
        }

        override fun onAdClosed() {
            events += "closed"
        }
    }

    companion object {
        /**
         * One server for the class, as the SDK core starts once a process. The exchange bids for
         * the interstitial placement, paying 0.002 an impression, and for the rewarded one 0.001.
         */
        private val server by lazy {
            val data = JSONObject(DTExchangeAdapterTest::class.java.getResource("/example/example-config.json")!!.readText())
            for ((placement, price) in listOf(0 to 0.002, 1 to 0.001)) {
                val instances = data.getJSONArray("placements").getJSONObject(placement).getJSONArray("ad_units")
                    .getJSONObject(0).getJSONArray("instances")
                for (i in 0 until instances.length()) {
                    if (instances.getJSONObject(i).optString("type") == "exchange")
                        instances.getJSONObject(i).put("pricing_value", price)
                }
            }
            AdServer(data, 0).start()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    @Test
    fun interstitialBidsLoadsAndShows() {
        System.setProperty(Endpoints.SERVER_URL_PROPERTY, server.baseUrl)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val manager = AdsEntry.newBuilder().setTestMode(true).setUserId("exchange")
            .setCustomParameter(
                "testMediationData",
                """{"networks":[{"net":"DTExchange","settings":"{\"appId\":\"123456\",\"inter_DTExchange\":\"1001\",\"reward_DTExchange\":\"1002\"}"}]}"""
            )
            .createManager(ContextService(activity))
        manager.events.add(object : AdEvent {
            override fun onAdLoaded(type: AdType) {
                if (type == AdType.Interstitial) events += "loaded"
            }

            override fun onAdFailedToLoad(type: AdType, error: String) {
                if (type == AdType.Interstitial) events += "failed: $error"
            }
        })
        manager.loadInterstitial()
        awaitEvent("loaded")

        manager.showInterstitial(activity, callback)
        awaitEvent("impression DTExchange 2.0", holdClock = true)
        awaitEvent("closed")
        assertEquals(listOf("loaded", "impression DTExchange 2.0", "closed"), events.take(3))
    }

    @Test
    fun rewardedBidShownOnceReadyCarriesItsPrice() {
        System.setProperty(Endpoints.SERVER_URL_PROPERTY, server.baseUrl)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val manager = AdsEntry.newBuilder().setTestMode(true).setUserId("exchange-rewarded")
            .setCustomParameter(
                "testMediationData",
                """{"networks":[{"net":"DTExchange","settings":"{\"appId\":\"123456\",\"reward_DTExchange\":\"1002\"}"}]}"""
            )
            .setEventListener(object : InitListener {
                override fun onCASInitialized(initInfo: InitInfo) {
                    events += "initialized"
                }
            })
            .createManager(ContextService(activity))
        awaitEvent("initialized")
        // Without the test mode's last-page ad, the rewarded ad is ready once the bid is. The main
        // thread runs one task at a time, and the layer's thread what each queued there, so the
        // app sees the bid ready before the round's winner is picked, and shows it.
        manager.lastPageAd = null
        manager.loadRewarded()
        val main = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 20000
        while (!manager.isRewardedReady && System.currentTimeMillis() < end) {
            if (main.isIdle) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(10))
                Thread.sleep(10)
            } else {
                main.runOneTask()
            }
            val done = CountDownLatch(1)
            AdsExecutor.TaskScheduler.post { done.countDown() }
            done.await(10, TimeUnit.SECONDS)
        }
        manager.showRewarded(activity, callback)
        awaitEvent("impression DTExchange 1.0", holdClock = true)
        awaitEvent("closed")
        assertEquals(listOf("initialized", "impression DTExchange 1.0", "closed"), events.take(3))
    }
}
