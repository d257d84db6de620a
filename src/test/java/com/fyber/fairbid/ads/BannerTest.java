/*
 * One test sets the example.banner system property to placement 1003, starts the example activity
 * against an AdServer holding the example data, and checks the activity's banner reports and the
 * server's banner events. Reports starting with banner, minus the onRequestStart ones, are
 * compared as an ordered list. Event ids are gathered into a set, polled every 50 ms for up to ten
 * seconds, so their order and repeats don't matter.
 */
package com.fyber.fairbid.ads;

import android.view.ViewGroup;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import adserver.AdServer;
import example.ExampleActivity;
import example.ExampleLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * From the app's start: the example shows its banner placement, whose network view (the Unity Ads
 * stand-in's, the placement's waterfall winner) goes over the activity's content; the app's
 * refresh brings a new ad, then the banner is hidden and destroyed.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    private static final String UNITY_BANNER = "com.unity3d.services.banners.BannerView";

    @Test
    public void bannerShowsRefreshesHidesAndIsDestroyed() throws Exception {
        AdServer server = new AdServer(ExampleLauncher.readData(null), 0).start();
        try {
            System.setProperty("example.banner", "1003");
            ExampleActivity activity = ExampleLauncher.start(server.getBaseUrl(), ExampleActivity.DEFAULT_APP_ID);

            List<String> banner = new ArrayList<>();
            for (String report : activity.reports) {
                if (report.startsWith("banner") && !report.startsWith("banner onRequestStart")) {
                    banner.add(report);
                }
            }
            // The two onShow reports are the first show and the show after the refresh, each with
            // the Unity banner view on screen; after hide and destroy nothing is on screen.
            assertEquals(Arrays.asList("banner onLoad: 1003", "banner onShow: 1003, " + UNITY_BANNER + " on screen",
                    "banner onShow: 1003, " + UNITY_BANNER + " on screen", "banner hidden, nothing on screen",
                    "banner destroyed, nothing on screen"), banner);
            // After destroy the activity's content view has no children left, so the banner view
            // was removed.
            assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());

            // BANNER_REFRESH_TRIGGER, BANNER_REFRESH_SUCCESS, BANNER_HIDE and BANNER_DESTROY
            Set<Integer> expected = new HashSet<>(Arrays.asList(2410, 2420, 2370, 2372));
            Set<Integer> ids = new HashSet<>();
            long end = System.currentTimeMillis() + 10000;
            // Sleeps before each scan, and keeps going until every expected id has been seen or
            // ten seconds have passed.
            while (!ids.containsAll(expected) && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                for (JSONObject event : server.getEvents()) {
                    ids.add(event.optInt("event_id"));
                }
            }
            assertTrue(ids.toString(), ids.containsAll(expected));
        } finally {
            server.stop();
        }
    }
}
