/*
 * Drives the Test Suite screens under Robolectric against a local AdServer, which serves the
 * example data and records analytics events. The single test first opens the suite with a server
 * URL whose fetch fails, to check the splash screen's delayed close button. It then reopens the
 * suite against the AdServer and walks the main screen, networks list, network details, placements
 * list with its searches, and a full-screen placement's request and show. The helpers open the
 * activity from the intent TestSuiteUtils fires and read the fragment shown in the frame. They
 * also poll the main looper with real sleeps until a screen or state appears, within ten seconds
 * of wall time. The Endpoints server URL system property is shared state, so it is set before each
 * open.
 */
package com.fyber.fairbid.sdk.testsuite;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fyber.ads.AdapterStatus;
import com.fyber.ads.DebugMode;
import com.fyber.ads.FullScreenPlacementDetailsFragment;
import com.fyber.ads.NetworkDetailsFragment;
import com.fyber.ads.NetworksListFragment;
import com.fyber.ads.PlacementsListFragment;
import com.fyber.ads.SplashScreenFragment;
import com.fyber.ads.TestSuiteInstance;
import com.fyber.ads.TestSuiteMainFragment;
import com.fyber.ads.TestSuitePlacement;
import com.fyber.ads.TestSuiteUtils;
import com.fyber.fairbid.internal.Endpoints;
import com.fyber.fairbid.sdk.R;
import com.fyber.fairbid.sdk.testsuite.views.TestSuiteActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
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
 * From the app's start: the Test Suite opens over the example app on its splash screen, which
 * gives way to the main screen once the Test Suite configuration is in; from there the networks
 * list, the placements list and its search, and the details of a full-screen placement.
 */
@RunWith(RobolectricTestRunner.class)
public class TestSuiteTest {

    @Test
    public void testSuiteShowsTheAppsNetworksAndPlacements() throws Exception {
        // The server is built from the example data that ExampleLauncher reads, and the finally
        // block stops it whatever the outcome, including a failed assertion.
        AdServer server = new AdServer(ExampleLauncher.readData(null), 0).start();
        try {
            // The app gets the server's base URL directly. The Test Suite's configuration URL is
            // set separately, through the Endpoints system property, before each open.
            ExampleActivity app = ExampleLauncher.start(server.getBaseUrl(), ExampleActivity.DEFAULT_APP_ID);

            // While its configuration cannot be fetched, the Test Suite stays on the splash screen,
            // which offers to close after a while.
            System.setProperty(Endpoints.SERVER_URL_PROPERTY, "http://127.0.0.1:1");
            ActivityController<TestSuiteActivity> splashOnly = open(app);
            TestSuiteActivity testSuite = splashOnly.get();
            // After 500 ms of virtual time the close group is still GONE. After 2000 ms more, 2.5
            // s in all, it must be VISIBLE.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertTrue(String.valueOf(screen(testSuite)), screen(testSuite) instanceof SplashScreenFragment);
            assertEquals("SDK version 3.43.0", text(testSuite, R.id.sdk_version));
            assertEquals(View.GONE, testSuite.findViewById(R.id.progress_group).getVisibility());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            assertEquals(View.VISIBLE, testSuite.findViewById(R.id.progress_group).getVisibility());
            // Closing from the splash screen finishes the activity, so isFinishing turns true.
            testSuite.findViewById(R.id.TestSuite_CloseImageButton).performClick();
            assertTrue(testSuite.isFinishing());
            // The first activity is wound through pause, stop and destroy before a second Test
            // Suite is opened from the same app.
            splashOnly.pause().stop().destroy();

            // From here on the configuration comes from the AdServer. The property has to be set
            // before open(), because the activity is set up inside that call.
            System.setProperty(Endpoints.SERVER_URL_PROPERTY, server.getBaseUrl());
            testSuite = open(app).get();
            // The main screen replaces the splash only once the configuration is in, so the test
            // polls for it rather than checking once.
            awaitScreen(testSuite, TestSuiteMainFragment.class);
            assertEquals("SDK version 3.43.0", text(testSuite, R.id.sdk_version));
            assertEquals("App ID: " + ExampleActivity.DEFAULT_APP_ID, text(testSuite, R.id.app_id));

            // A row per network of the configuration, then the other networks the app has, then
            // the footer.
            testSuite.findViewById(R.id.TestSuite_StatusFrame).performClick();
            // The networks screen is swapped in asynchronously after the click, so this waits for
            // it.
            awaitScreen(testSuite, NetworksListFragment.class);
            ListView networkList = testSuite.findViewById(R.id.TestSuite_NetworkList);
            ListAdapter networks = networkList.getAdapter();
            List<String> names = new ArrayList<>();
            // The adapter's last item is the footer, so the loop stops one short of getCount().
            // That leaves 18 network names.
            for (int i = 0; i < networks.getCount() - 1; i++) {
                names.add(((AdapterStatus) networks.getItem(i)).networkName);
            }
            assertEquals(18, names.size());
            assertEquals(Arrays.asList("Marketplace", "Vungle", "AdMob", "Unity Ads"), names.subList(0, 4));
            // A null convertView makes the adapter build a fresh row for index 4, the first
            // network past the four configured ones.
            View otherNetwork = networks.getView(4, null, networkList);
            assertEquals(names.get(4), ((TextView) otherNetwork.findViewById(R.id.text_first_line)).getText().toString());
            assertTrue(((TextView) otherNetwork.findViewById(R.id.text_second_line)).getText().toString().contains("Not set up in the dashboard"));

            // The network's instances in the configured placements, which can be requested.
            networkList.performItemClick(null, 1, 1);
            // The click above used position 1, the second name, so the details header must show
            // that network.
            awaitScreen(testSuite, NetworkDetailsFragment.class);
            assertEquals("Vungle", text(testSuite, R.id.placements_header));
            ListView vungleList = testSuite.findViewById(R.id.network_placements_list);
            ListAdapter vungleRows = vungleList.getAdapter();
            List<String> vungleInstances = new ArrayList<>();
            for (int i = 0; i < vungleRows.getCount(); i++) {
                View row = vungleRows.getView(i, null, vungleList);
                TextView instance = row.findViewById(R.id.placement_name);
                // Rows without a placement_name view are headers and become "-". A " +" suffix
                // marks a row whose actions are visible, meaning that instance can be requested.
                vungleInstances.add(instance != null ? instance.getText() + (row.findViewById(R.id.placement_actions).getVisibility() == View.VISIBLE ? " +" : "") : "-");
            }
            assertEquals(Arrays.asList("-", "INTERSTITIAL-1 +", "REWARDED-1 +"), vungleInstances);
            // Back pops to the networks list, and the next back returns to the main screen.
            testSuite.onBackPressed();
            awaitScreen(testSuite, NetworksListFragment.class);

            testSuite.onBackPressed();
            awaitScreen(testSuite, TestSuiteMainFragment.class);
            testSuite.findViewById(R.id.TestSuite_Placements).performClick();
            awaitScreen(testSuite, PlacementsListFragment.class);
            // The placements helper also drops the trailing footer item.
            assertEquals(Arrays.asList("Banner", "Interstitial", "Rewarded"), placements(testSuite));

            // Search terms all have to match, each in the name, id, ad type or a network of the
            // placement, in any case.
            assertEquals(Arrays.asList("Rewarded"), search(testSuite, "VUNGLE rew"));
            // Both terms match the same placement, one through a network and one through a number,
            // so only Banner remains.
            assertEquals(Arrays.asList("Banner"), search(testSuite, "admob 1003"));
            // The result is empty: no single placement matches both terms, even though
            // "interstitial" alone matches one.
            assertEquals(Arrays.asList(), search(testSuite, "interstitial 1002"));
            // Lower case and a partial word still match, and this filter leaves Interstitial alone
            // in the list for the click below.
            assertEquals(Arrays.asList("Interstitial"), search(testSuite, "inter"));

            ListView list = testSuite.findViewById(R.id.placements_list);
            // After the "inter" search only Interstitial is listed, so position 0 opens its
            // details.
            list.performItemClick(null, 0, 0);
            FullScreenPlacementDetailsFragment details = awaitScreen(testSuite, FullScreenPlacementDetailsFragment.class);
            assertEquals("INTERSTITIAL", text(testSuite, R.id.placements_header));
            assertEquals("Interstitial", text(testSuite, R.id.placements_header_2));
            assertEquals("Placement ID: 1001", text(testSuite, R.id.placements_header_3));
            // Waterfall header, Vungle, AdMob, bidding header, the exchange.
            ListAdapter instances = ((ListView) testSuite.findViewById(R.id.instances_within_placement_info_list)).getAdapter();
            List<String> rows = new ArrayList<>();
            for (int i = 0; i < instances.getCount(); i++) {
                Object item = instances.getItem(i);
                // Header rows are not TestSuiteInstance items and become "-", giving the five rows
                // named in the comment above.
                rows.add(item instanceof TestSuiteInstance ? ((TestSuiteInstance) item).networkName + " " + ((TestSuiteInstance) item).id : "-");
            }
            assertEquals(Arrays.asList("-", "Vungle INTERSTITIAL-1", "AdMob ca-app-pub-0000000000000000/1000000001",
                    "-", "Marketplace Interstitial"), rows);
            // Before any request only the request button is enabled; show waits for a fill.
            assertTrue(details.requestPlacementButton.isEnabled());
            assertTrue(!details.showPlacementButton.isEnabled());

            // Request: the waterfall's winner fills; show: the ad shows, then the screen is idle again.
            details.requestPlacementButton.performClick();
            // The request completes outside the test thread, so the loop idles the looper and
            // sleeps for real until show is enabled. It gives up after ten seconds, and the later
            // assertions then report the state.
            long end = System.currentTimeMillis() + 10000;
            while (!details.showPlacementButton.isEnabled() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // 600 ms more of virtual time lets delayed main-thread work run before the auction
            // summary is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            assertEquals("Winner: Vungle", text(testSuite, R.id.auction_summary_winner));
            assertEquals("Instance ID: INTERSTITIAL-1", text(testSuite, R.id.auction_summary_instance_id));
            details.showPlacementButton.performClick();
            end = System.currentTimeMillis() + 10000;
            // The request button being enabled again is the signal that the show has ended.
            while (!details.requestPlacementButton.isEnabled() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue(details.requestPlacementButton.isEnabled());

            // TEST_SUITE_OPENED, the screens shown, the request and the show from the placement.
            List<Integer> expected = Arrays.asList(2800, 2801, 2810, 2802, 2820, 2821, 2822);
            List<Integer> ids = new ArrayList<>();
            end = System.currentTimeMillis() + 10000;
            // Events reach the server asynchronously. The id list is rebuilt from scratch on each
            // pass, and containsAll ignores order, duplicates and extra ids.
            while (!ids.containsAll(expected) && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                ids.clear();
                for (JSONObject event : server.getEvents()) {
                    // optInt gives 0 for an event without an event_id, which matches no expected
                    // id.
                    ids.add(event.optInt("event_id"));
                }
            }
            // On failure the message lists every id the server received.
            assertTrue(ids.toString(), ids.containsAll(expected));
        } finally {
            server.stop();
        }
    }

    /**
     * openTestSuite only starts an activity through the app. The helper takes that intent from the
     * app's shadow, checks that it targets TestSuiteActivity, and runs the activity through
     * setup().
     */
    private static ActivityController<TestSuiteActivity> open(ExampleActivity app) {
        TestSuiteUtils.openTestSuite(app, DebugMode.ADB_SETPROP);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(TestSuiteActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TestSuiteActivity.class, intent).setup();
    }

    /**
     * This returns the fragment now in fragment_frame, or null before any has been added.
     */
    private static Fragment screen(TestSuiteActivity testSuite) {
        return testSuite.getFragmentManager().findFragmentById(R.id.fragment_frame);
    }

    /**
     * On timeout Class.cast does not wait any longer. It returns null when the frame is empty and
     * throws ClassCastException when another screen is showing.
     */
    private static <T> T awaitScreen(TestSuiteActivity testSuite, Class<T> screen) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!screen.isInstance(screen(testSuite)) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return screen.cast(screen(testSuite));
    }

    /**
     * This throws if the id has no view or the view is not a TextView.
     */
    private static String text(TestSuiteActivity testSuite, int id) {
        return ((TextView) testSuite.findViewById(id)).getText().toString();
    }

    private static List<String> placements(TestSuiteActivity testSuite) {
        ListAdapter adapter = ((ListView) testSuite.findViewById(R.id.placements_list)).getAdapter();
        List<String> names = new ArrayList<>();
        // Stopping at getCount() - 1 skips the footer. With no items besides it, the list is
        // empty.
        for (int i = 0; i < adapter.getCount() - 1; i++) {
            names.add(((TestSuitePlacement) adapter.getItem(i)).name);
        }
        return names;
    }

    /**
     * Types the terms and waits out the search's one-second pause.
     */
    private static List<String> search(TestSuiteActivity testSuite, String terms) throws InterruptedException {
        ((EditText) testSuite.findViewById(R.id.placement_name_search)).setText(terms);
        // 1100 ms of virtual time covers the one-second pause with 100 ms to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // The search runs on its own thread, then hands the result to the main thread.
        for (int i = 0; i < 20; i++) {
            // Twenty rounds of a 20 ms real sleep followed by idling the looper give about 400 ms
            // for the result posted from the search thread to land.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return placements(testSuite);
    }
}
