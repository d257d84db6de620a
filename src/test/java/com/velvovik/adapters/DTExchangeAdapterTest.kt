package com.velvovik.adapters

import adserver.AdServer
import android.app.Activity
import android.os.Looper
import com.cleversolutions.ads.AdCallback
import com.cleversolutions.ads.AdEvent
import com.cleversolutions.ads.AdImpression
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.api.AdsEntry
import com.fyber.fairbid.internal.Endpoints
import com.velvovik.mediation.ContextService
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Collections

/**
 * C3, C4 and C10: the manager bids for an interstitial through the exchange network, whose
 * adapter starts the SDK core against the ad server stand-in; the exchange's auction fills the
 * core's placement, and the bid wins and shows.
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

    @Test
    fun interstitialBidsLoadsAndShows() {
        // The exchange bids for the interstitial placement, paying 0.002 an impression
        val data = JSONObject(javaClass.getResource("/example/example-config.json")!!.readText())
        val instances = data.getJSONArray("placements").getJSONObject(0).getJSONArray("ad_units")
            .getJSONObject(0).getJSONArray("instances")
        for (i in 0 until instances.length()) {
            if (instances.getJSONObject(i).optString("type") == "exchange")
                instances.getJSONObject(i).put("pricing_value", 0.002)
        }
        val server = AdServer(data, 0).start()
        try {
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

            manager.showInterstitial(activity, object : AdCallback {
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
            })
            awaitEvent("impression DTExchange 2.0", holdClock = true)
            awaitEvent("closed")
            assertEquals(listOf("loaded", "impression DTExchange 2.0", "closed"), events.take(3))
        } finally {
            server.stop()
        }
    }
}
