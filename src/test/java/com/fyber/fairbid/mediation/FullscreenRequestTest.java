package com.fyber.fairbid.mediation;

import android.os.Looper;

import com.fyber.ads.PlacementRequestResult;
import com.fyber.fairbid.ads.Interstitial;
import com.fyber.fairbid.ads.Rewarded;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.ServiceLocator;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import adserver.AdServer;
import example.ExampleActivity;
import example.ExampleLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Requests from the app's start: the example requests its interstitial and rewarded
 * placements; each request starts, runs its waterfall, where the first network's stand-in fills,
 * and its auction on the ad server stand-in, which lets the waterfall winner stand; the listener
 * hears that the placement is available, and the fill is held for show.
 */
@RunWith(RobolectricTestRunner.class)
public class FullscreenRequestTest {

    @Test
    public void interstitialAndRewardedRequestsEndWithAFill() throws Exception {
        AdServer server = new AdServer(ExampleLauncher.readData(null), 0).start();
        try {
            // The placement ids 1001 and 1002 set here are the ones every later report,
            // availability and audit check looks up.
            System.setProperty("example.interstitial", "1001");
            System.setProperty("example.rewarded", "1002");
            ExampleActivity activity = ExampleLauncher.start(server.getBaseUrl(), ExampleActivity.DEFAULT_APP_ID);

            List<String> reports = activity.reports;
            // The deadline only caps the wait: the loop ends as soon as both placements are
            // available, and if time runs out the assertions below fail with the whole report list
            // as their message.
            long end = System.currentTimeMillis() + 10000;
            while (!(reports.contains("onAvailable: 1001") && reports.contains("onAvailable: 1002"))
                    && System.currentTimeMillis() < end) {
                // Runs every task queued on the main looper; the 10 ms sleep spaces the polls so
                // the loop does not spin.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            for (String placementId : new String[]{"1001", "1002"}) {
                int started = reports.indexOf("onRequestStart: " + placementId);
                // The started >= 0 test is needed because indexOf returns -1 for a missing report,
                // and -1 would pass the ordering check on its own; a missing onAvailable gives -1
                // on the right, so the check fails.
                assertTrue(reports.toString(), started >= 0 && started < reports.indexOf("onAvailable: " + placementId));
                assertTrue(reports.toString(), !reports.contains("onUnavailable: " + placementId));
            }
            assertTrue(Interstitial.isAvailable("1001"));
            assertTrue(Rewarded.isAvailable("1002"));
            // The audit result records the winner of the interstitial request; for 1001 it must be
            // the Vungle instance INTERSTITIAL-1.
            PlacementRequestResult interstitial = ServiceLocator.INSTANCE.getPlacementsHandler()
                    .getAuditResultImmediately(Constants.AdType.INTERSTITIAL, 1001);
            assertEquals("Vungle", interstitial.getWinner().getNetworkModel().getName());
            assertEquals("INTERSTITIAL-1", interstitial.getWinner().getNetworkModel().getInstanceId());
            PlacementRequestResult rewarded = ServiceLocator.INSTANCE.getPlacementsHandler()
                    .getAuditResultImmediately(Constants.AdType.REWARDED, 1002);
            assertEquals("Rewarded_Android", rewarded.getWinner().getNetworkModel().getInstanceId());

            // The auction of each ad unit named its waterfall winner.
            int auctions = 0;
            // Fallback auctions are skipped; each other auction must mark its first mediation bid
            // as the winner, which is the waterfall result it was told of.
            for (JSONObject auction : server.getAuctions()) {
                if (!auction.getBoolean("fallback")) {
                    auctions++;
                    assertTrue(auction.toString(), auction.getJSONObject("mediation_auction_data")
                            .getJSONArray("mediation_bids").getJSONObject(0).getBoolean("winner"));
                }
            }
            // Exactly two non-fallback auctions are expected: one per requested placement.
            assertEquals(2, auctions);
        } finally {
            server.stop();
        }
    }
}
