/*
 * Builds a manager in test mode whose mediation data names a single network, waits for it to
 * report initialization, then loads one banner by hand, checks that it is ready, clicks the
 * network's own view and checks the order of the first three events. Listener callbacks append to
 * events, and awaitEvent drives the Robolectric main looper so that callbacks posted there can
 * run.
 */
package com.cleversolutions.ads.api

import android.app.Activity
import android.os.Looper
import com.chartboost.sdk.ads.Banner
import com.cleversolutions.ads.AdError
import com.cleversolutions.ads.AdInfo
import com.cleversolutions.ads.AdListener
import com.cleversolutions.ads.InitInfo
import com.cleversolutions.ads.InitListener
import com.cleversolutions.ads.android.CASBannerView
import com.velvovik.mediation.ContextService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Collections

/**
 * An app's banner view loads a Chartboost banner through the manager, shows it and hears
 * its click.
 */
@RunWith(RobolectricTestRunner::class)
class BannerViewTest {

    private val events = Collections.synchronizedList(mutableListOf<String>())

    /**
     * Waits at most 10 seconds and never fails by itself; a missing event shows up in the later
     * assertions. Each round advances the main looper 10 ms, running its posted and delayed tasks,
     * then sleeps 10 ms so work on other threads can progress.
     */
    private fun awaitEvent(event: String) {
        val end = System.currentTimeMillis() + 10000
        while (event !in events && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    @Test
    fun bannerLoadsShowsAndIsClicked() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The network settings are a JSON string nested inside the JSON, hence the escaped quotes.
        val manager = AdsEntry.newBuilder().setTestMode(true).setUserId("banner")
            .setCustomParameter(
                "testMediationData",
                """{"networks":[{"net":"Chartboost","settings":"{\"banner_Chartboost\":\"Default\"}"}]}"""
            )
            .setEventListener(object : InitListener {
                override fun onCASInitialized(initInfo: InitInfo) {
                    events += "initialized"
                }
            })
            .createManager(ContextService(activity))
        awaitEvent("initialized")
        val view = BannerView2(activity, manager)
        // With autoload off, loadNextAd is the only load, so events should record just one
        // "loaded" before the click.
        view.isAutoloadEnabled = false
        view.adListener = object : AdListener {
            override fun onAdLoaded(view: CASBannerView) {
                events += "loaded"
            }

            override fun onAdFailedToLoad(view: CASBannerView, error: AdError) {
                events += "failed $error"
            }

            override fun onAdClicked(view: CASBannerView, ad: AdInfo) {
                events += "clicked"
            }

            override fun onAdClosed(view: CASBannerView) {}
        }
        activity.setContentView(view)
        view.loadNextAd()
        awaitEvent("loaded")
        assertTrue(view.isAdReady)

        // The casts assume BannerView2 holds a CASBannerView whose first child is the network's
        // Banner; any other layout throws and fails the test.
        val banner = (view.getChildAt(0) as CASBannerView).getChildAt(0) as Banner
        shadowOf(Looper.getMainLooper()).idle()
        banner.performClick()
        awaitEvent("clicked")
        // take(3) ignores events after the click, but a "failed" entry ahead of them breaks the
        // match.
        assertEquals(listOf("initialized", "loaded", "clicked"), events.take(3))
    }
}
