package com.fyber.fairbid.ads;

import android.os.Looper;

import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.ServiceLocator;
import com.fyber.fairbid.sdk.session.UserSessionState;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adserver.AdServer;
import example.ExampleActivity;
import example.ExampleLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the app's start: the example requests its interstitial and rewarded
 * placements and shows each once it is available. The waterfall winners' stand-ins (AdMob, Unity
 * Ads) show the ads, and the app's listener hears each show with the impression data of its
 * network, each hide, and the reward; the SDK reports the shows, closes, the completion, a
 * screenshot of each ad, the metadata of the AdMob ad read from the Google SDK's ad activity, and
 * the missing metadata of the Unity ad; the user session counts both shows and the completion.
 */
@RunWith(RobolectricTestRunner.class)
public class FullscreenShowTest {

    @Test
    public void interstitialAndRewardedShowAndReward() throws Exception {
        JSONObject data = ExampleLauncher.readData(null);
        // Without the Vungle instance, AdMob's is the interstitial waterfall's first.
        data.getJSONArray("placements").getJSONObject(0).getJSONArray("ad_units").getJSONObject(0)
                .getJSONArray("instances").remove(0);
        AdServer server = new AdServer(data, 0).start();
        try {
            System.setProperty("example.interstitial", "1001");
            System.setProperty("example.rewarded", "1002");
            System.setProperty("example.show", "true");
            ExampleActivity activity = ExampleLauncher.start(server.getBaseUrl(), ExampleActivity.DEFAULT_APP_ID);

            List<String> expected = Arrays.asList("onShow: 1001, AdMob", "onHide: 1001", "onShow: 1002, Unity Ads",
                    "onCompletion: 1002, rewarded true", "onHide: 1002");
            long end = System.currentTimeMillis() + 15000;
            while (!activity.reports.containsAll(expected) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue(activity.reports.toString(), activity.reports.containsAll(expected));
            UserSessionState session = ServiceLocator.INSTANCE.userSessionTracker.getValue().getCurrentSession();
            assertEquals(1, session.impressionsFor(Constants.AdType.INTERSTITIAL));
            assertEquals(1, session.impressionsFor(Constants.AdType.REWARDED));
            assertEquals(1, session.getCompletions());

            // SHOW_SUCCESS and AD_CLOSE of each, AD_COMPLETION, SNOOPY_AD_SCREENSHOT of each,
            // SNOOPY_AD_IMPRESSION_METADATA of the AdMob ad and SNOOPY_MISSING_METADATA of the Unity ad
            List<Integer> wanted = new ArrayList<>(Arrays.asList(2310, 2310, 2350, 2350, 2340, 2901, 2901, 2900, 2902));
            end = System.currentTimeMillis() + 15000;
            while (System.currentTimeMillis() < end) {
                List<Integer> missing = new ArrayList<>(wanted);
                for (JSONObject event : server.getEvents()) {
                    missing.remove(Integer.valueOf(event.optInt("event_id")));
                    if (event.optInt("event_id") == 2900) {
                        // the data the stand-in ad was loaded with
                        assertEquals("AdMob", event.getString("network_name"));
                        assertEquals("ca-app-pub-0000000000000000/1000000001",
                                new JSONObject(event.getString("metadata")).getString("ad_unit_id"));
                    }
                }
                if (missing.isEmpty()) {
                    return;
                }
                Thread.sleep(50);
            }
            List<Integer> ids = new ArrayList<>();
            for (JSONObject event : server.getEvents()) {
                ids.add(event.optInt("event_id"));
            }
            throw new AssertionError("expected " + wanted + " among " + ids);
        } finally {
            server.stop();
        }
    }
}
