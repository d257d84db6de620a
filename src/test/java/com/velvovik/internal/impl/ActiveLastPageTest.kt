/*
 * Drives an app's return from the background with the manager's active-ad service running, and
 * records what is shown. startActiveService creates the manager either before or after the
 * Activity is started and resumed, then sets a last-page ad and a callback. It waits for the
 * layer's thread so that those calls take effect first. returnToApp then pauses, stops, restarts
 * and resumes the Activity. It logs "return", the impression and, after clicking the page's last
 * button, "closed". The tests compare the whole list, so a missing or extra impression on any
 * return fails them.
 */
package com.velvovik.internal.impl

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import com.cleversolutions.ads.AdCallback
import com.cleversolutions.ads.AdImpression
import com.cleversolutions.ads.AdManager2
import com.cleversolutions.ads.InitInfo
import com.cleversolutions.ads.InitListener
import com.cleversolutions.ads.LastPageAd
import com.cleversolutions.ads.api.AdsEntry
import com.velvovik.mediation.ContextService
import com.velvovik.sdk.base.AdsExecutor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * With the active-ad service on, each return of the app from the background shows an
 * interstitial, whether the manager was created before the Activity started or after it resumed;
 * no network has one, so the app's own last-page ad is shown, until closed. A hidden ad skips one
 * return, and a released service shows none.
 */
@RunWith(RobolectricTestRunner::class)
class ActiveLastPageTest {

    private val events = Collections.synchronizedList(mutableListOf<String>())
    /**
     * Only created here; start and resume happen in startActiveService, before or after the
     * manager exists.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).create()

    private fun await(timeoutMs: Long = 10000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    /**
     * The manager's calls run on the layer's thread: this waits until it has run what is queued.
     */
    private fun awaitLayerThread() {
        // The wait is capped at 10 s and its result ignored, so a stalled thread shows up as a
        // wrong event list.
        val done = CountDownLatch(1)
        AdsExecutor.TaskScheduler.post { done.countDown() }
        done.await(10, TimeUnit.SECONDS)
    }

    private fun startActiveService(createdAfterResume: Boolean): AdManager2 {
        // Set to 0 before the manager is created, so that returns a few steps apart are not held
        // back by an interval between interstitials.
        AdsEntry.controller.interstitialInterval = 0
        if (createdAfterResume) activity.start().resume()
        val manager = AdsEntry.newBuilder().setTestMode(true)
            .setUserId(if (createdAfterResume) "active-after-resume" else "active")
            .setCustomParameter("testMediationData", "{}")
            .setEventListener(object : InitListener {
                override fun onCASInitialized(initInfo: InitInfo) {
                    events += "initialized"
                }
            })
            .createManager(ContextService(activity.get()))
        if (!createdAfterResume) activity.start().resume()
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
        // The callback and last-page ad must be in place before the first return, or its
        // impression could go unrecorded.
        awaitLayerThread()
        return manager
    }

    /**
     * The app goes to the background and comes back; an ad shown on the return is closed.
     */
    private fun returnToApp() {
        events += "return"
        // The impression count before the cycle; an ad counts as shown only if this count grows.
        val shown = events.count { it.startsWith("impression") }
        activity.pause().stop()
        activity.restart().resume()
        // Capped at 2 s: for returns meant to show nothing, the test waits out this timeout.
        await(2000) { events.count { it.startsWith("impression") } > shown }
        if (events.count { it.startsWith("impression") } == shown) return
        // The page is the first child of the dialog's content view, and its last child is the
        // button that closes it.
        val page = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        (page.getChildAt(page.childCount - 1) as Button).performClick()
        // The n-th shown ad brings the "closed" count to n, e.g. with shown = 1, this waits for
        // the second "closed".
        await { events.count { it == "closed" } == shown + 1 }
    }

    @Test
    fun returnToAppShowsLastPageAd() {
        val manager = startActiveService(createdAfterResume = false)
        returnToApp()
        returnToApp()
        // After hiding, the next return shows nothing and the one after shows again.
        manager.hideActiveAd()
        awaitLayerThread()
        returnToApp()
        returnToApp()
        // After release, no return shows an ad.
        manager.releaseActiveService()
        awaitLayerThread()
        returnToApp()
        val shown = listOf("return", "impression LastPage", "closed")
        // Returns one and two show the ad, three is skipped after hideActiveAd, four shows it, and
        // five, after release, shows none.
        assertEquals(listOf("initialized") + shown + shown + "return" + shown + "return", events)
    }

    @Test
    fun returnToAppShowsAdWhenManagerCreatedAfterResume() {
        startActiveService(createdAfterResume = true)
        returnToApp()
        assertEquals(listOf("initialized", "return", "impression LastPage", "closed"), events)
    }
}
