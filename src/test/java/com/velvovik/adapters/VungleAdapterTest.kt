/*
 * Checks, under Robolectric, that an ad manager whose test mediation data names Vungle loads and
 * shows a rewarded ad and fills a banner with a native ad. It also covers the case where another
 * network sits above Vungle. Every callback appends a string to one shared list, and each test
 * ends by comparing the head of that list with the expected order. createManager blocks until
 * initialization is reported. The tests then load, wait on the same list, and show the ad or click
 * it. The waiting loop keeps running the main looper so that callbacks posted to it are delivered.
 */
package com.velvovik.adapters

import android.app.Activity
import android.os.Looper
import com.cleversolutions.ads.AdCallback
import com.cleversolutions.ads.AdError
import com.cleversolutions.ads.AdEvent
import com.cleversolutions.ads.AdImpression
import com.cleversolutions.ads.AdInfo
import com.cleversolutions.ads.AdListener
import com.cleversolutions.ads.AdManager2
import com.cleversolutions.ads.AdSize2
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.InitInfo
import com.cleversolutions.ads.InitListener
import com.cleversolutions.ads.android.CASBannerView
import com.cleversolutions.ads.api.AdsEntry
import com.velvovik.mediation.ContextService
import com.velvovik.sdk.nativead.NativeAdView
import com.vungle.warren.ui.view.MediaView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Collections

/**
 * The manager shows a Vungle rewarded ad with its reward, also when a network above
 * Vungle in the waterfall fails, and a Vungle native ad in a banner view.
 */
@RunWith(RobolectricTestRunner::class)
class VungleAdapterTest {

    /**
     * Synchronized, because callbacks append to it while awaitEvent reads it; "initialized" from
     * createManager comes before anything a test adds.
     */
    private val events = Collections.synchronizedList(mutableListOf<String>())
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Polls for up to 10 s. A timeout returns silently, so the following assertEquals reports the
     * missing event.
     */
    private fun awaitEvent(event: String) {
        val end = System.currentTimeMillis() + 10000
        while (event !in events && System.currentTimeMillis() < end) {
            // Each round runs 10 ms of main-looper time and then sleeps 10 ms of real time, so
            // work on other threads can go on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    /**
     * above is spliced raw in front of Vungle's entry, so it must be whole JSON objects ending in
     * a comma; settings goes inside a JSON string, so its quotes come escaped, e.g.
     * {"networks":[{"net":"Vungle","settings":"{\"reward_Vungle\":\"REWARDED-1\"}"}]}.
     */
    private fun createManager(id: String, settings: String, above: String = ""): AdManager2 {
        val manager = AdsEntry.newBuilder().setTestMode(true).setUserId(id)
            .setCustomParameter("testMediationData", """{"networks":[$above{"net":"Vungle","settings":"$settings"}]}""")
            .setEventListener(object : InitListener {
                override fun onCASInitialized(initInfo: InitInfo) {
                    events += "initialized"
                }
            })
            .createManager(ContextService(activity))
        // Loading only starts once initialization is reported.
        awaitEvent("initialized")
        return manager
    }

    @Test
    fun rewardedShowsAndRewards() = loadAndShowRewarded(createManager("vungle", """{\"reward_Vungle\":\"REWARDED-1\"}"""))

    /**
     * Chartboost, above Vungle in the waterfall, has no rewarded location: it fails once and the
     * request goes on to Vungle.
     */
    @Test
    fun rewardedFromVungleWhenChartboostAboveFails() = loadAndShowRewarded(
        createManager(
            "vungle-chartboost", """{\"reward_Vungle\":\"REWARDED-1\"}""",
            """{"net":"Chartboost","settings":"{\"reward_Chartboost\":\"\"}"},"""
        )
    )

    private fun loadAndShowRewarded(manager: AdManager2) {
        manager.events.add(object : AdEvent {
            override fun onAdLoaded(type: AdType) {
                // Only rewarded loads are recorded, so other ad types cannot shift the expected
                // list.
                if (type == AdType.Rewarded) events += "loaded"
            }

            // Load failures, such as Chartboost's with an empty location, are not recorded, so the
            // expected order is the same with or without a network above.
            override fun onAdFailedToLoad(type: AdType, error: String) {}
        })
        manager.loadRewarded()
        awaitEvent("loaded")
        manager.showRewarded(activity, object : AdCallback {
            override fun onAdLoaded() {}
            override fun onAdClicked() {}
            override fun onAdCompleted() {
                events += "rewarded"
            }

            override fun onAdFailed(error: String) {
                events += "failed: $error"
            }

            override fun onAdImpression(ad: AdImpression) {
                events += "impression ${ad.network}"
            }

            override fun onAdClosed() {
                events += "closed"
            }
        })
        awaitEvent("closed")
        // Only the first five entries are compared, so later callbacks do not fail the test.
        assertEquals(listOf("initialized", "loaded", "impression Vungle", "rewarded", "closed"), events.take(5))
    }

    @Test
    fun nativeAdFillsBannerAndIsClicked() {
        val manager = createManager("vungle-native", """{\"banner_native_Vungle\":\"NATIVE-1\"}""")
        val view = CASBannerView(activity, manager)
        // Autoload is off so that only the explicit requestAd below loads an ad.
        view.isAutoloadEnabled = false
        view.setSize(AdSize2.MEDIUM_RECTANGLE)
        view.setAdListener(object : AdListener {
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
        })
        activity.setContentView(view)
        view.requestAd()
        awaitEvent("loaded")

        // The banner's first child is cast to NativeAdView, and the first child of its media view
        // is cast to Vungle's MediaView; clicking that view is expected to reach onAdClicked.
        val adView = view.getChildAt(0) as NativeAdView
        (adView.mediaView!!.getChildAt(0) as MediaView).performClick()
        awaitEvent("clicked")
        // Passes when a click on Vungle's media view reached onAdClicked, right after the load.
        assertEquals(listOf("initialized", "loaded", "clicked"), events.take(3))
    }
}
