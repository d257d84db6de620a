/*
 * Checks that user data and consents set through UserInfo reach the server and an adapter. The
 * first test sets each value before ExampleLauncher starts the app against an AdServer whose
 * network list gains one extra entry. It polls until both an auction and an event with gdpr_flag
 * have been recorded, then reads client_params, the event flags and the status HyprMxInitializer
 * holds. The second test works on a PrivacyStore directly, where consent maps to -1 when never set
 * and 0 when refused.
 */
package com.fyber.fairbid.user;

import android.content.Context;
import android.os.Looper;

import com.fyber.ads.HyprMxInitializer;
import com.fyber.ads.MapBackedPrivacyData;
import com.fyber.ads.PrivacyStore;
import com.fyber.fairbid.sdk.mediation.adapter.hyprmx.HyprmxAdapter;
import com.hyprmx.android.sdk.consent.ConsentStatus;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import adserver.AdServer;
import example.ExampleActivity;
import example.ExampleLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user data and privacy consents the app sets through UserInfo before the start reach
 * the auction request of a placement (its client_params and their privacy block), the privacy block
 * of the analytics events and the network adapters
 * before they start (HyprMX starts with the consent). A consent never given is sent as unknown, a
 * refused one as refused.
 */
@RunWith(RobolectricTestRunner.class)
public class UserDataConsentTest {

    @Test
    public void userDataAndConsentsReachTheAuctionTheEventsAndTheAdapters() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UserInfo.setUserId("user-42");
        UserInfo.setGender(Gender.FEMALE);
        Calendar birthDate = Calendar.getInstance();
        birthDate.add(Calendar.YEAR, -30);
        // The birth date is thirty years and one extra day back, so today is never the birthday
        // and the age sent is 30 however whole years are counted.
        birthDate.add(Calendar.DAY_OF_YEAR, -1);
        UserInfo.setBirthDate(birthDate.getTime());
        // Marking the user as a child is expected to set coppa_applies as well as is_child in the
        // request.
        UserInfo.setIsChild(true);
        UserInfo.setGdprConsent(true, context);
        UserInfo.setGdprConsentString("tcf-consent-string", context);
        UserInfo.setIabUsPrivacyString("1YYN", context);

        JSONObject data = ExampleLauncher.readData(null);
        // The extra network entry with a distributor id lets that adapter be configured and
        // started, which is where the consent status checked at the end is set.
        data.getJSONArray("networks").put(new JSONObject().put("name", "HyprMX").put("distributor_id", "distributor-1"));
        AdServer server = new AdServer(data, 0).start();
        try {
            System.setProperty("example.interstitial", "1001");
            ExampleActivity activity = ExampleLauncher.start(server.getBaseUrl(), ExampleActivity.DEFAULT_APP_ID);
            JSONObject privacyEvent = null;
            long end = System.currentTimeMillis() + 10000;
            // The loop runs until there is at least one auction and an event carrying gdpr_flag.
            // Each pass rescans all events and keeps the last one with that key.
            while ((server.getAuctions().isEmpty() || privacyEvent == null) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                for (JSONObject event : server.getEvents()) {
                    privacyEvent = event.has("gdpr_flag") ? event : privacyEvent;
                }
                Thread.sleep(10);
            }

            // The app's reports serve as the message if no auction arrived.
            assertFalse(activity.reports.toString(), server.getAuctions().isEmpty());
            JSONObject client = server.getAuctions().get(0).getJSONObject("client_params");
            // Birth date thirty years and a day back gives an age of exactly 30.
            assertEquals(30, client.getInt("age"));
            assertEquals("f", client.getString("gender"));
            assertEquals("user-42", client.getString("publisher_supplied_user_id"));
            assertTrue(client.getBoolean("coppa_applies"));
            assertTrue(client.getBoolean("is_child"));
            JSONObject privacy = client.getJSONObject("privacy");
            assertTrue(privacy.getBoolean("gdpr_privacy_consent"));
            assertEquals("tcf-consent-string", privacy.getString("gdpr_consent_string"));
            assertEquals("1YYN", privacy.getString("us_privacy"));

            assertNotNull(server.getEvents().toString(), privacyEvent);
            assertTrue(privacyEvent.getBoolean("gdpr_flag"));
            assertTrue(privacyEvent.getBoolean("gdpr_string_flag"));
            assertTrue(privacyEvent.getBoolean("ccpa_string_flag"));

            // Consent given as true reaches the adapter's initializer as CONSENT_GIVEN.
            assertEquals(ConsentStatus.CONSENT_GIVEN, HyprMxInitializer.consentStatus);
        } finally {
            server.stop();
        }
    }

    @Test
    public void unknownAndRefusedConsentsKeepTheirValues() {
        Context context = RuntimeEnvironment.getApplication();
        PrivacyStore store = new PrivacyStore(context);
        MapBackedPrivacyData.PrivacyStateFactory factory = new MapBackedPrivacyData.PrivacyStateFactory(store);
        // With nothing stored the consent value is -1, and the state map leaves gdpr_flag out, so
        // get returns null.
        assertEquals(-1, PrivacyStore.toConsentValue(store.getGdprConsent()));
        assertNull(factory.createConsentState().toMap().get("gdpr_flag"));

        UserInfo.setGdprConsent(false, context);
        // A refusal is stored as 0 and maps to gdpr_flag false, not to a missing key.
        assertEquals(0, PrivacyStore.toConsentValue(store.getGdprConsent()));
        assertEquals(Boolean.FALSE, factory.createConsentState().toMap().get("gdpr_flag"));
        // Passing 0, the refused value above, to the adapter must yield CONSENT_DECLINED.
        new HyprmxAdapter(context, null).setGdprConsent(0);
        assertEquals(ConsentStatus.CONSENT_DECLINED, HyprMxInitializer.consentStatus);
    }
}
