package com.fyber.fairbid.mediation;

import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import adserver.AdServer;
import example.ExampleActivity;
import example.ExampleLauncher;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the app's start: the example's interstitial placement, auto-requested, has no fill (its
 * Vungle and AdMob instances have no id, the exchange does not bid); the listener hears
 * it is unavailable, and after the configured backoff of 1 s the placement is requested again on
 * its own, with its own auction, and is again unavailable.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoRequestRetryTest {

    @Test
    public void noFillIsRequestedAgainAfterTheBackoff() throws Exception {
        JSONObject data = ExampleLauncher.readData(null);
        data.getJSONObject("sdk_configuration").getJSONObject("interstitial")
                .put("auto_request_backoff", new JSONArray("[1]"));
        JSONArray instances = data.getJSONArray("placements").getJSONObject(0).getJSONArray("ad_units").getJSONObject(0)
                .getJSONArray("instances");
        instances.getJSONObject(0).put("instance_id", "");
        instances.getJSONObject(1).put("instance_id", "");
        AdServer server = new AdServer(data, 0).start();
        try {
            System.setProperty("example.interstitial", "1001");
            ExampleActivity activity = ExampleLauncher.start(server.getBaseUrl(), ExampleActivity.DEFAULT_APP_ID);
            List<String> reports = activity.reports;
            long end = System.currentTimeMillis() + 15000;
            while (Collections.frequency(reports, "onUnavailable: 1001") < 2 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }

            // Each request of the placement starts, then is unavailable; the app made only the first.
            int firstUnavailable = reports.indexOf("onUnavailable: 1001");
            assertTrue(reports.toString(), reports.indexOf("onRequestStart: 1001") < firstUnavailable);
            assertTrue(reports.toString(),
                    reports.subList(firstUnavailable, reports.size()).contains("onRequestStart: 1001"));
            assertTrue(reports.toString(), Collections.frequency(reports, "onUnavailable: 1001") >= 2);
            assertTrue(reports.toString(), !reports.contains("onAvailable: 1001"));
            int auctions = 0;
            for (JSONObject auction : server.getAuctions()) {
                if (!auction.getBoolean("fallback")) {
                    auctions++;
                }
            }
            assertTrue(server.getAuctions().toString(), auctions >= 2);
        } finally {
            server.stop();
        }
    }
}
