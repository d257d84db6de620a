package com.velvovik.internal.consent

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import com.cleversolutions.ads.ConsentFlow
import com.cleversolutions.ads.api.AdsEntry
import com.velvovik.internal.services.AdFlagStore
import com.velvovik.internal.services.PrivacyController
import com.velvovik.mediation.ContextService
import com.velvovik.sdk.android.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Where the GDPR applies, the manager's consent flow shows the consent dialog; the user's
 * answer reaches the flow's listener and the privacy settings, which are kept for the next start.
 */
@RunWith(RobolectricTestRunner::class)
@Suppress("DEPRECATION")
class ConsentFlowTest {

    private fun <T> await(value: () -> T?): T? {
        val end = System.currentTimeMillis() + 10000
        while (value() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        return value()
    }

    /**
     * ConsentPreferences keeps the preferences it read first; those of an earlier test's
     * application no longer hold what this test stores.
     */
    @Before
    fun forgetEarlierPreferences() {
        ConsentPreferences::class.java.getDeclaredField("prefsRef").apply { isAccessible = true }
            .set(ConsentPreferences, null)
    }

    @Test
    fun acceptedDialogGivesConsent() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("IABTCF_gdprApplies", 1).commit()
        var status: Int? = null
        val flow = ConsentFlow().apply { setDismissListener { status = it } }
        AdsEntry.newBuilder().setTestMode(true).setUserId("consent").setAdListener(flow)
            .createManager(ContextService(activity))

        val dialog = await { ShadowDialog.getLatestDialog()?.takeIf(Dialog::isShowing) }!!
        dialog.findViewById<View>(R.id.cas_consent_accept)!!.performClick()

        assertEquals(3, await { status })
        assertEquals(false, dialog.isShowing)
        assertEquals(1, AdsEntry.controller.gdprConsent)
    }

    /**
     * An audience tagged as children, for whom the dialog is not shown, is still tagged after a
     * restart.
     */
    @Test
    fun taggedAudienceIsKeptForTheNextStart() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AdsEntry.newBuilder().setTestMode(true).setUserId("tagged").createManager(ContextService(activity))
        AdsEntry.controller.taggedAudience = 1

        val nextStart = PrivacyController().apply { restore(AdFlagStore.getPreferences(activity)) }
        AdsEntry.controller.taggedAudience = 0 // the running layer's audience is left undefined for later tests
        assertEquals(1, nextStart.status)
    }
}
