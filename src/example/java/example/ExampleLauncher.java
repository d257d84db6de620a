package example;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

import com.fyber.fairbid.internal.Endpoints;
import com.fyber.fairbid.sdk.R;
import com.fyber.fairbid.sdk.testsuite.views.TestSuiteActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import adserver.AdServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the example app under Robolectric against the ad server stand-in. Settings (system
 * properties): example.appId (default ExampleActivity.DEFAULT_APP_ID), example.config (a data file
 * of placements and networks, default the example's own), example.server (a base URL to point the
 * SDK at instead of the stand-in, e.g. an address where nothing listens), example.banner (a banner
 * placement the example shows, refreshes, hides and destroys), example.interstitial and
 * example.rewarded (placements the example requests), example.show=true (it shows them too, and
 * the ad metadata events of the shows are printed),
 * example.userId (the example sets that user and its privacy consents before the start),
 * example.testSuite=true (the SDK opens its Test Suite, whose main screen is printed).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {

    /**
     * How long the SDK has to report, and how long it must stay quiet before the run ends.
     */
    private static final long TIMEOUT_MS = 15000;
    private static final long QUIET_MS = 1000;
    /**
     * The activities opened since the example app was, in order.
     */
    private static final List<Activity> opened = new CopyOnWriteArrayList<>();

    @Test
    public void run() throws Exception {
        AdServer server = new AdServer(readData(System.getProperty("example.config")), 0).start();
        try {
            String serverUrl = System.getProperty("example.server", server.getBaseUrl());
            System.out.println("[example] ad server stand-in at " + server.getBaseUrl() + ", the SDK uses " + serverUrl);
            ExampleActivity activity = start(serverUrl, System.getProperty("example.appId", ExampleActivity.DEFAULT_APP_ID));
            if (Boolean.getBoolean("example.testSuite")) {
                showTestSuite();
            }
            for (JSONObject auction : server.getAuctions()) {
                System.out.println("[example] auction request client_params: " + auction.optJSONObject("client_params"));
            }
            printAdMetadataEvents(server, activity);
            System.out.println("[example] " + activity.reports.size() + " reports, " + server.getEvents().size()
                    + " analytics events received, " + server.getTrackingHits().size() + " tracking hits");
        } finally {
            server.stop();
        }
    }

    /**
     * Points the SDK at the server, opens the example app on a device with Google Play services and
     * waits until the SDK has reported the start and has then been quiet for a while.
     */
    public static ExampleActivity start(String serverUrl, String appId) throws InterruptedException {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        playServices.applicationInfo = new ApplicationInfo();
        playServices.applicationInfo.packageName = playServices.packageName;
        playServices.applicationInfo.enabled = true;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
        // The app's manifest meta-data, where the Google SDK finds the AdMob app id and the Ad Manager flag.
        ApplicationInfo app = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo;
        app.metaData = app.metaData != null ? app.metaData : new Bundle();
        app.metaData.putString("com.google.android.gms.ads.APPLICATION_ID", "ca-app-pub-0000000000000000~1000000000");
        app.metaData.putBoolean("com.google.android.gms.ads.AD_MANAGER_APP", true);
        System.setProperty(Endpoints.SERVER_URL_PROPERTY, serverUrl);
        if (Boolean.getBoolean("example.testSuite")) {
            // As `adb shell setprop log.tag.FairBidTestSuite VERBOSE` on a device: the SDK opens its Test Suite.
            ShadowLog.setLoggable("FairBidTestSuite", Log.VERBOSE);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExampleActivity.class)
                .putExtra(ExampleActivity.EXTRA_APP_ID, appId)
                .putExtra(ExampleActivity.EXTRA_BANNER, System.getProperty("example.banner"))
                .putExtra(ExampleActivity.EXTRA_INTERSTITIAL, System.getProperty("example.interstitial"))
                .putExtra(ExampleActivity.EXTRA_REWARDED, System.getProperty("example.rewarded"))
                .putExtra(ExampleActivity.EXTRA_SHOW, Boolean.getBoolean("example.show"))
                .putExtra(ExampleActivity.EXTRA_USER_ID, System.getProperty("example.userId"));
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class, intent).setup().get();
        opened.clear();
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        long lastChange = System.currentTimeMillis();
        int seen = 0;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            openStartedActivities();
            if (activity.reports.size() != seen) {
                seen = activity.reports.size();
                lastChange = System.currentTimeMillis();
            } else if (seen > 0 && System.currentTimeMillis() - lastChange > QUIET_MS) {
                break;
            }
            Thread.sleep(10);
        }
        return activity;
    }

    /**
     * Waits for the ad-transparency event of each show, the ad's metadata (2900) or why it is missing (2902), and
     * prints them.
     */
    private static void printAdMetadataEvents(AdServer server, ExampleActivity activity) throws InterruptedException {
        long shows = activity.reports.stream().filter(report -> report.startsWith("onShow: ")).count();
        List<JSONObject> received = new ArrayList<>();
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (received.size() < shows && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            received.clear();
            for (JSONObject event : server.getEvents()) {
                if (event.optInt("event_id") == 2900 || event.optInt("event_id") == 2902) {
                    received.add(event);
                }
            }
        }
        for (JSONObject event : received) {
            System.out.println("[example] ad metadata event " + event.optInt("event_id") + ": " + event.optInt("placement_id")
                    + ", " + event.optString("network_name") + ", " + event.optString("metadata", event.optString("reason")));
        }
    }

    /**
     * Opens the activities the app or the SDK started, as the system does: each is created, started and resumed (an
     * intent for no activity of the app, such as a web address, opens nothing).
     */
    public static void openStartedActivities() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() == null) {
                continue;
            }
            try {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                opened.add(Robolectric.buildActivity(type, intent).setup().get());
            } catch (ClassNotFoundException e) {
                System.out.println("[example] no activity " + intent.getComponent().getClassName());
            }
        }
    }

    /**
     * Waits for the SDK to open its Test Suite over the app and prints its main screen, which it
     * shows once it has its configuration.
     */
    private static void showTestSuite() throws InterruptedException {
        TestSuiteActivity testSuite = null;
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (testSuite == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            openStartedActivities();
            for (Activity activity : opened) {
                testSuite = activity instanceof TestSuiteActivity ? (TestSuiteActivity) activity : testSuite;
            }
            Thread.sleep(10);
        }
        if (testSuite == null) {
            System.out.println("[example] the Test Suite did not open");
            return;
        }
        while (testSuite.findViewById(R.id.app_id) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        TextView sdkVersion = testSuite.findViewById(R.id.sdk_version);
        TextView appId = testSuite.findViewById(R.id.app_id);
        System.out.println("[example] Test Suite opened (" + testSuite.getIntent().getStringExtra("opening_method") + "): "
                + sdkVersion.getText() + ", " + (appId != null ? appId.getText() : "still fetching its configuration"));
    }

    /**
     * @return the data file's content, the example's own data file when none is named
     */
    public static JSONObject readData(String dataFile) throws Exception {
        if (dataFile != null) {
            return new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        }
        try (InputStream in = ExampleLauncher.class.getResourceAsStream("/example/example-config.json")) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
