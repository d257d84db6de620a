package example;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fyber.fairbid.internal.Endpoints;
import com.fyber.ads.ofw.OfferWallActivity;
import com.fyber.fairbid.sdk.R;
import com.fyber.fairbid.sdk.testsuite.views.TestSuiteActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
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
 * example.testSuite=true (the SDK opens its Test Suite, whose main screen is printed),
 * example.offerWall (an offer wall placement the example shows; the launcher prints the page the
 * offer wall loads, then presses back, and the example asks for its virtual currency),
 * example.mediation=true (the example starts the mediation layer, configured by the stand-in,
 * instead).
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
    private static final List<ActivityController<? extends Activity>> opened = new CopyOnWriteArrayList<>();

    @Test
    public void run() throws Exception {
        JSONObject data = readData(System.getProperty("example.config"));
        AdServer server = new AdServer(data, 0).start();
        try {
            String serverUrl = System.getProperty("example.server", server.getBaseUrl());
            System.out.println("[example] ad server stand-in at " + server.getBaseUrl() + ", the SDK uses " + serverUrl);
            JSONObject offerWall = data.optJSONObject("offer_wall");
            ExampleActivity activity = start(serverUrl, System.getProperty("example.appId", ExampleActivity.DEFAULT_APP_ID),
                    offerWall != null ? offerWall.optString("security_token") : null);
            if (Boolean.getBoolean("example.testSuite")) {
                showTestSuite();
            }
            if (System.getProperty("example.offerWall") != null) {
                showOfferWall(activity);
            }
            for (JSONObject auction : server.getAuctions()) {
                System.out.println("[example] auction request client_params: " + auction.optJSONObject("client_params"));
            }
            for (JSONObject request : server.getCurrencyRequests()) {
                System.out.println("[example] virtual currency request: " + request);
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
        return start(serverUrl, appId, null);
    }

    /**
     * @param securityToken the offer wall's security token the example app is given
     */
    public static ExampleActivity start(String serverUrl, String appId, String securityToken) throws InterruptedException {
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
                .putExtra(ExampleActivity.EXTRA_USER_ID, System.getProperty("example.userId"))
                .putExtra(ExampleActivity.EXTRA_OFFER_WALL, System.getProperty("example.offerWall"))
                .putExtra(ExampleActivity.EXTRA_SECURITY_TOKEN, securityToken)
                .putExtra(ExampleActivity.EXTRA_MEDIATION, Boolean.getBoolean("example.mediation") ? serverUrl + "/mediation/config" : null);
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class, intent).setup().get();
        opened.clear();
        awaitReports(activity);
        return activity;
    }

    /**
     * Runs the main looper, opening the Activities started meanwhile, until the app has new reports
     * and has then been quiet for a while.
     */
    private static void awaitReports(ExampleActivity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        long lastChange = System.currentTimeMillis();
        int seen = 0;
        while (System.currentTimeMillis() < end) {
            // The mediation layer's delayed tasks (a shown ad's close) wait for the looper's clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Boolean.getBoolean("example.mediation") ? 10 : 0));
            openStartedActivities();
            if (activity.reports.size() != seen) {
                seen = activity.reports.size();
                lastChange = System.currentTimeMillis();
            } else if (seen > 0 && System.currentTimeMillis() - lastChange > QUIET_MS) {
                break;
            }
            Thread.sleep(10);
        }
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
                opened.add(Robolectric.buildActivity(type, intent).setup());
            } catch (ClassNotFoundException e) {
                System.out.println("[example] no activity " + intent.getComponent().getClassName());
            }
        }
    }

    /**
     * Waits for an Activity of that type to be opened.
     *
     * @return its controller, null when none opens in time
     */
    private static ActivityController<? extends Activity> awaitOpened(Class<? extends Activity> type) throws InterruptedException {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            openStartedActivities();
            for (ActivityController<? extends Activity> controller : opened) {
                if (type.isInstance(controller.get())) {
                    return controller;
                }
            }
            Thread.sleep(10);
        }
        return null;
    }

    /**
     * Waits for the SDK to open its Test Suite over the app and prints its main screen, which it
     * shows once it has its configuration.
     */
    private static void showTestSuite() throws InterruptedException {
        ActivityController<? extends Activity> controller = awaitOpened(TestSuiteActivity.class);
        if (controller == null) {
            System.out.println("[example] the Test Suite did not open");
            return;
        }
        Activity testSuite = controller.get();
        long end = System.currentTimeMillis() + TIMEOUT_MS;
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
     * Opens the offer wall the SDK starts over the app, prints the page its WebView loads, and
     * presses back, as the user does to close it.
     */
    private static void showOfferWall(ExampleActivity activity) throws InterruptedException {
        ActivityController<? extends Activity> controller = awaitOpened(OfferWallActivity.class);
        if (controller == null) {
            System.out.println("[example] the offer wall did not open");
            return;
        }
        Activity offerWall = controller.get();
        WebView webView = (WebView) ((ViewGroup) offerWall.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("[example] offer wall loads " + shadowOf(webView).getLastLoadedUrl());
        offerWall.onBackPressed();
        if (offerWall.isFinishing()) {
            controller.pause().stop().destroy();
        }
        awaitReports(activity);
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
