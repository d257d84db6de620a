package com.fyber.fairbid.ads;

import android.os.Looper;

import com.vungle.warren.AdConfig;
import com.vungle.warren.PlayAdCallback;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import adserver.AdServer;
import example.ExampleActivity;
import example.ExampleLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the app's start, with exchange bids in the data file: the rewarded placement's
 * auction is won by the exchange, whose ad shows and rewards the user, and its tracking URLs get
 * the impression and the completion, posted with the show's custom parameters; the interstitial's
 * waterfall winner (Vungle) loses its ad before the show, so the show falls back to the exchange
 * fill of the placement, whose impression URL is hit too.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeShowTrackingTest {

    @Test
    public void exchangeAdsShowAndAreTracked() throws Exception {
        JSONObject data = ExampleLauncher.readData(null);
        setExchangePrice(data, 0, 2.0);
        setExchangePrice(data, 1, 5.0);
        AdServer server = new AdServer(data, 0).start();
        try {
            System.setProperty("example.rewarded", "1002");
            System.setProperty("example.show", "true");
            ExampleActivity activity = ExampleLauncher.start(server.getBaseUrl(), ExampleActivity.DEFAULT_APP_ID);
            // The ad closes at once: its hide may come before the show, which waits for the
            // impression to be stored
            await(() -> activity.reports.contains("onHide: 1002") && activity.reports.contains("onShow: 1002, Marketplace"));
            assertTrue(activity.reports.toString(), activity.reports.contains("onShow: 1002, Marketplace"));
            assertTrue(activity.reports.toString(), activity.reports.contains("onCompletion: 1002, rewarded true"));

            Interstitial.request("1001");
            await(() -> activity.reports.contains("onAvailable: 1001"));
            // Something else plays the Vungle ad the placement's waterfall won: the fill is gone.
            com.vungle.warren.Vungle.playAd("INTERSTITIAL-1", new AdConfig(), (PlayAdCallback) Proxy.newProxyInstance(
                    getClass().getClassLoader(), new Class<?>[]{PlayAdCallback.class}, (proxy, method, args) -> null));
            shadowOf(Looper.getMainLooper()).idle();
            Interstitial.show("1001", activity);
            await(() -> activity.reports.contains("onHide: 1001") && activity.reports.contains("onShow: 1001, Marketplace"));
            assertTrue(activity.reports.toString(), activity.reports.contains("onShow: 1001, Marketplace"));

            // SHOW_AD_FALLBACK_ATTEMPT of the interstitial, from the exchange
            JSONObject fallbackAttempt = awaitEvent(server, 2302);
            assertEquals(fallbackAttempt.toString(), "exchange", fallbackAttempt.optString("fallback_name"));

            await(() -> server.getTrackingHits().size() >= 3);
            List<String> hits = new ArrayList<>();
            JSONObject completion = null;
            for (JSONObject hit : server.getTrackingHits()) {
                hits.add(hit.getString("event") + " " + hit.getString("method"));
                if ("completion".equals(hit.getString("event"))) {
                    completion = hit.getJSONObject("body");
                }
            }
            assertEquals(hits.toString(), 2, hits.stream().filter("impression GET"::equals).count());
            assertTrue(hits.toString(), hits.contains("completion POST"));
            assertEquals("7", completion.getJSONObject("custom_parameters").getString("user_level"));
            assertEquals(128, completion.getString("hash_value").length());
        } finally {
            server.stop();
        }
    }

    /**
     * Gives the exchange instance of the placement's ad unit a bid price.
     */
    private static void setExchangePrice(JSONObject data, int placement, double price) throws Exception {
        JSONArray instances = data.getJSONArray("placements").getJSONObject(placement).getJSONArray("ad_units")
                .getJSONObject(0).getJSONArray("instances");
        for (int i = 0; i < instances.length(); i++) {
            if ("exchange".equals(instances.getJSONObject(i).optString("type"))) {
                instances.getJSONObject(i).put("pricing_value", price);
            }
        }
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static JSONObject awaitEvent(AdServer server, int eventId) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            for (JSONObject event : server.getEvents()) {
                if (event.optInt("event_id") == eventId) {
                    return event;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no event " + eventId + " in " + server.getEvents());
    }
}
