/*
 * One test launches the example activity against an AdServer fed the example data. It then checks
 * the reports the activity collected, the SDK state held by FairBidSdk and ServiceLocator, and the
 * analytics events the server received. The reports are copied into a list first, so later appends
 * can't change what is asserted. Events arrive asynchronously, so awaitEventIds polls the server
 * before their ids are read.
 */
package com.fyber;

import com.fyber.fairbid.internal.ServiceLocator;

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

/**
 * The example app starts the SDK against the ad server stand-in; mediation starts, then each
 * network the configuration names reports once that it started or why not, except the exchange,
 * which never reports on its own; the SDK start and each adapter start reach the events endpoint.
 */
@RunWith(RobolectricTestRunner.class)
public class FairBidStartTest {

    /**
     * Three names; with mediationStarted the expected report count is 1 + 3 = 4.
     */
    private static final List<String> REPORTING_NETWORKS = Arrays.asList("Vungle", "AdMob", "Unity Ads");

    @Test
    public void startLoadsTheConfigurationAndStartsTheNetworks() throws Exception {
        AdServer server = new AdServer(ExampleLauncher.readData(null), 0).start();
        try {
            ExampleActivity activity = ExampleLauncher.start(server.getBaseUrl(), ExampleActivity.DEFAULT_APP_ID);

            List<String> reports = new ArrayList<>(activity.reports);
            assertEquals(reports.toString(), 1 + REPORTING_NETWORKS.size(), reports.size());
            assertEquals("mediationStarted", reports.get(0));
            for (String network : REPORTING_NETWORKS) {
                int found = 0;
                for (String report : reports) {
                    // Either form of report counts. The trailing space or " - " after the name
                    // keeps a network from also matching a longer name that begins with it.
                    if (report.startsWith("onNetworkStarted: " + network + " ")
                            || report.startsWith("onNetworkFailedToStart: " + network + " - ")) {
                        found++;
                    }
                }
                // Exactly one report per network: zero means it never reported, two means both
                // outcomes or a duplicate.
                assertEquals(reports.toString(), 1, found);
            }
            assertTrue(FairBidSdk.hasStarted());
            assertEquals(ExampleActivity.DEFAULT_APP_ID, FairBidSdk.getApiKey());
            assertEquals("Interstitial", ServiceLocator.INSTANCE.getPlacementsHandler().getPlacementForId(1001).getName());
            // Placement 1001 must be named Interstitial, and the configuration must hold three
            // placements in all.
            assertEquals(3, ServiceLocator.getMediationConfig().getPlacements().size());

            // SDK_START, then ADAPTER_START_SUCCESS or ADAPTER_START_FAILURE for each of the four networks.
            List<Integer> eventIds = awaitEventIds(server, 5);
            // Five ids: 2000 must come first, and the other four may each be 2101 or 2102, in any
            // order.
            assertEquals(eventIds.toString(), 5, eventIds.size());
            assertEquals(Integer.valueOf(2000), eventIds.get(0));
            for (int id : eventIds.subList(1, 5)) {
                assertTrue(eventIds.toString(), id == 2101 || id == 2102);
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Polls every 50 ms until count events exist or ten seconds pass, then returns whatever
     * arrived, so a short list shows up in the caller's size assertion. optInt yields 0 for an
     * event without event_id.
     */
    private static List<Integer> awaitEventIds(AdServer server, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (server.getEvents().size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        List<Integer> ids = new ArrayList<>();
        for (JSONObject event : server.getEvents()) {
            ids.add(event.optInt("event_id"));
        }
        return ids;
    }
}
