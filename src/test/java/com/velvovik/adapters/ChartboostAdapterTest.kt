/*
 * Loads and shows one interstitial through the mediation manager in test mode, with the network
 * set up by the testMediationData custom parameter. It then checks that a second show is refused
 * by the interstitial interval. Manager and show callbacks append strings to one list. awaitEvent
 * advances the main looper in 10 ms steps of virtual time while sleeping for real, until the
 * wanted string appears or ten seconds pass.
 */
package com.velvovik.adapters

import android.app.Activity
import android.os.Looper
import com.cleversolutions.ads.AdCallback
import com.cleversolutions.ads.AdEvent
import com.cleversolutions.ads.AdImpression
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.api.AdsEntry
import com.velvovik.mediation.ContextService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Collections

/**
 * The manager loads an interstitial through the Chartboost network and shows
 * it; with the app's interstitial interval set, a second show right after the close is refused.
 */
@RunWith(RobolectricTestRunner::class)
class ChartboostAdapterTest {

    /**
     * Callbacks append to this list while the polling loop reads it, hence the synchronized
     * wrapper.
     */
    private val events = Collections.synchronizedList(mutableListOf<String>())

    /**
     * On timeout this returns without failing, and the assertion that follows reports the missing
     * event.
     */
    private fun awaitEvent(event: String) {
        val end = System.currentTimeMillis() + 10000
        while (event !in events && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    @Test
    fun interstitialLoadsAndShows() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The interval is set before the manager is created, and the second show comes right after
        // the close, well inside it.
        AdsEntry.controller.interstitialInterval = 60
        val manager = AdsEntry.newBuilder().setTestMode(true).setUserId("chartboost")
            .setCustomParameter(
                "testMediationData",
                """{"networks":[{"net":"Chartboost","settings":"{\"inter_Chartboost\":\"Default\"}"}]}"""
            )
            .createManager(ContextService(activity))
        manager.events.add(object : AdEvent {
            override fun onAdLoaded(type: AdType) {
                // Only interstitial events are recorded, so other ad types cannot shift the
                // expected order.
                if (type == AdType.Interstitial) events += "loaded"
            }

            override fun onAdFailedToLoad(type: AdType, error: String) {
                if (type == AdType.Interstitial) events += "failed: $error"
            }
        })
        manager.loadInterstitial()
        awaitEvent("loaded")

        val callback = object : AdCallback {
            override fun onAdLoaded() {}
            override fun onAdClicked() {}
            override fun onAdCompleted() {}
            override fun onAdFailed(error: String) {
                events += "show failed: $error"
            }

            override fun onAdImpression(ad: AdImpression) {
                events += "impression ${ad.network}"
            }

            override fun onAdClosed() {
                events += "closed"
            }
        }
        manager.showInterstitial(activity, callback)
        awaitEvent("closed")
        // take(3) checks the order of the first three events and ignores anything later.
        assertEquals(listOf("loaded", "impression Chartboost", "closed"), events.take(3))

        manager.showInterstitial(activity, callback)
        val refused = "show failed: Interval between impressions has not yet passed"
        awaitEvent(refused)
        // The refusal must be the newest event, coming after the first close.
        assertEquals(refused, events.last())
    }
}
