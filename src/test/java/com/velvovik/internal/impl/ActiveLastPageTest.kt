package com.velvovik.internal.impl

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import com.cleversolutions.ads.AdCallback
import com.cleversolutions.ads.AdImpression
import com.cleversolutions.ads.InitInfo
import com.cleversolutions.ads.InitListener
import com.cleversolutions.ads.LastPageAd
import com.cleversolutions.ads.api.AdsEntry
import com.velvovik.internal.services.Services
import com.velvovik.mediation.ContextService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Collections

/**
 * C8 and C7: with the active-ad service on, the app's return from the background shows an
 * interstitial; no network has one, so the app's own last-page ad is shown, until closed.
 */
@RunWith(RobolectricTestRunner::class)
class ActiveLastPageTest {

    private val events = Collections.synchronizedList(mutableListOf<String>())

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    @Test
    fun returnToAppShowsLastPageAd() {
        AdsEntry.controller.interstitialInterval = 0
        val activity = Robolectric.buildActivity(Activity::class.java).create()
        val manager = AdsEntry.newBuilder().setTestMode(true).setUserId("active")
            .setCustomParameter("testMediationData", "{}")
            .setEventListener(object : InitListener {
                override fun onCASInitialized(initInfo: InitInfo) {
                    events += "initialized"
                }
            })
            .createManager(ContextService(activity.get()))
        activity.start().resume()
        await { "initialized" in events }
        manager.lastPageAd = LastPageAd("Our other game", "Try it", "https://example.com/game", "", "")
        manager.setActiveCallback(object : AdCallback {
            override fun onAdLoaded() {}
            override fun onAdClicked() {}
            override fun onAdCompleted() {}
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
        await { Services.getActiveService() != null }

        activity.pause().stop()
        activity.start().resume()
        await { "impression LastPage" in events }
        val page = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        (page.getChildAt(page.childCount - 1) as Button).performClick()
        await { "closed" in events }
        assertEquals(listOf("initialized", "impression LastPage", "closed"), events.take(3))
    }
}
