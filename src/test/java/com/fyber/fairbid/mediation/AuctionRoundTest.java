package com.fyber.fairbid.mediation;

import android.os.Looper;

import com.fyber.ads.AuctionData;
import com.fyber.ads.PlacementRequestResult;
import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.Rewarded;
import com.fyber.fairbid.ads.rewarded.RewardedListener;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.ServiceLocator;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import adserver.AdServer;
import example.ExampleActivity;
import example.ExampleLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The auction from the app's start: the exchange bids 3.0 for the example's interstitial ad unit,
 * more than its waterfall winner (Vungle, 2.5); the auction on the ad server stand-in, told of that
 * winner, gives the exchange's ad, which the exchange stand-in loads, and that fill is held for
 * show. The exchange fallback of the request runs its own auction. InMobi bids 5.0 for the rewarded
 * ad unit as a programmatic network, more than its waterfall winner (Unity Ads, 4.0): the auction
 * gives InMobi's ad, which the InMobi adapter loads from its markup and shows, and the app hears the
 * show with InMobi's demand source and the bid in the impression data.
 */
@RunWith(RobolectricTestRunner.class)
public class AuctionRoundTest {

    @Test
    public void exchangeAndProgrammaticBidsOverWaterfallWinnersWinTheAuction() throws Exception {
        JSONObject data = ExampleLauncher.readData(null);
        data.getJSONArray("placements").getJSONObject(0).getJSONArray("ad_units").getJSONObject(0)
                .getJSONArray("instances").getJSONObject(2).put("pricing_value", 3.0);
        data.getJSONArray("networks").put(new JSONObject("{\"name\": \"InMobi\", \"account_id\": \"example-inmobi-account\"}"));
        data.getJSONArray("placements").getJSONObject(1).getJSONArray("ad_units").getJSONObject(0).getJSONArray("instances")
                .put(new JSONObject("{\"network\": \"InMobi\", \"instance_id\": \"1002\", \"type\": \"programmatic\", \"pricing_value\": 5.0}"));
        AdServer server = new AdServer(data, 0).start();
        try {
            System.setProperty("example.interstitial", "1001");
            System.setProperty("example.rewarded", "1002");
            ExampleActivity activity = ExampleLauncher.start(server.getBaseUrl(), ExampleActivity.DEFAULT_APP_ID);
            long end = System.currentTimeMillis() + 10000;
            while (!activity.reports.containsAll(List.of("onAvailable: 1001", "onAvailable: 1002"))
                    && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }

            assertTrue(activity.reports.toString(), activity.reports.contains("onAvailable: 1001"));
            PlacementRequestResult result = ServiceLocator.INSTANCE.getPlacementsHandler()
                    .getAuditResultImmediately(Constants.AdType.INTERSTITIAL, 1001);
            assertEquals("Marketplace", result.getWinner().getNetworkModel().getName());
            assertEquals(3.0, result.getWinner().getPricingValue(), 0.0);
            assertEquals("creative-2001-1001", result.getWinner().getCreativeId());
            assertEquals(AuctionData.ResponseType.DTX, result.getAuctionData().responseType());
            assertEquals("Vungle", result.getWaterfallAuditResult().getWinner().getNetworkModel().getName());

            List<JSONObject> auctions = server.getAuctions();
            auctions.removeIf(auction -> auction.optJSONObject("unit_params").optInt("unit_id") == 2002);
            assertEquals(auctions.toString(), 2, auctions.size());
            int fallbacks = 0;
            for (JSONObject auction : auctions) {
                assertEquals(2001, auction.getJSONObject("unit_params").getInt("unit_id"));
                assertTrue(auction.toString(), auction.has("location_params"));
                if (auction.getBoolean("fallback")) {
                    fallbacks++;
                } else {
                    assertEquals("INTERSTITIAL-1", auction.getJSONObject("mediation_auction_data")
                            .getJSONArray("mediation_bids").getJSONObject(0).getString("placement_id"));
                }
            }
            assertEquals(1, fallbacks);

            List<ImpressionData> shows = new CopyOnWriteArrayList<>();
            Rewarded.setRewardedListener((RewardedListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{RewardedListener.class}, (proxy, method, args) -> {
                        if (method.getName().equals("onShow")) {
                            shows.add((ImpressionData) args[1]);
                        }
                        return method.invoke(activity, args);
                    }));
            Rewarded.show("1002", activity);
            end = System.currentTimeMillis() + 10000;
            while ((shows.isEmpty() || !activity.reports.contains("onHide: 1002")) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals(activity.reports.toString(), 1, shows.size());
            assertEquals("InMobi bidder", shows.get(0).getDemandSource());
            assertEquals("InMobi", shows.get(0).getRenderingSdk());
            assertEquals(5.0, shows.get(0).getNetPayout(), 0.0);
            assertEquals(ImpressionData.PriceAccuracy.PROGRAMMATIC, shows.get(0).getPriceAccuracy());
            assertTrue(activity.reports.toString(), activity.reports.contains("onCompletion: 1002, rewarded true"));
        } finally {
            server.stop();
        }
    }
}
