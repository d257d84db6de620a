/*
 * Drives single network adapters directly, without the ad server, through a shared helper that
 * starts, fetches and shows an ad and checks the display's futures. setUp builds a foreground
 * activity for the activity provider and loads a mediation config with credentials for five
 * networks into the shared ServiceLocator, which the adapters read when checking credentials. Each
 * test builds one adapter and passes an ad type and instance id; the InMobi test also passes a
 * programmatic ad, which is null for the others. Rewarded tests check the returned display's
 * reward future, and the banner test relies on the helper's banner view check.
 */
package com.fyber.fairbid.sdk.mediation.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.fyber.ads.DeviceScreen;
import com.fyber.ads.FetchRequest;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.common.lifecycle.FetchOptions;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.ServiceLocator;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;
import com.fyber.fairbid.sdk.ads.PMNAd;
import com.fyber.fairbid.sdk.mediation.adapter.chartboost.ChartboostAdapter;
import com.fyber.fairbid.sdk.mediation.adapter.hyprmx.HyprmxAdapter;
import com.fyber.fairbid.sdk.mediation.adapter.inmobi.InMobiAdapter;
import com.fyber.fairbid.sdk.mediation.adapter.ironsource.IronSourceAdapter;
import com.fyber.fairbid.sdk.mediation.adapter.mytarget.MyTargetAdapter;
import com.fyber.fairbid.sdk.mediation.adapter.vungle.VungleAdapter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * Each network's adapter, as the core drives it, starts its SDK with the configuration's
 * credentials, fetches an ad, has it ready and shows it; the display reports the ad shown, the
 * reward and the close, or the banner.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartboostVungleHyprMXInMobiIronSourceMyTargetAdaptersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityProvider activityProvider;

    @Before
    public void setUp() throws Exception {
        // A real activity built and set up by Robolectric, returned by the provider as the
        // foreground activity every adapter shows on.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activityProvider = new ActivityProvider() {
            @Override
            public Activity getForegroundActivity() {
                return activity;
            }
        };
        // The config is reloaded before every test, so each adapter finds its network's entry,
        // such as the app id and signature for Chartboost.
        ServiceLocator.getMediationConfig().load(new JSONObject("{\"networks\": ["
                + "{\"name\": \"Chartboost\", \"app_id\": \"example-chartboost-app\", \"app_signature\": \"example-chartboost-signature\"},"
                + "{\"name\": \"Vungle\", \"app_id\": \"example-vungle-app\"},"
                + "{\"name\": \"HyprMX\", \"distributor_id\": \"example-distributor\"},"
                + "{\"name\": \"InMobi\", \"account_id\": \"example-inmobi-account\"},"
                + "{\"name\": \"IronSource\", \"app_key\": \"example-ironsource-key\"}]}"));
    }

    @Test
    public void chartboostInterstitial() throws Exception {
        fetchAndShow(new ChartboostAdapter(app, activityProvider), Constants.AdType.INTERSTITIAL, "Default", null);
    }

    @Test
    public void vungleRewarded() throws Exception {
        AdDisplay display = fetchAndShow(new VungleAdapter(app, activityProvider), Constants.AdType.REWARDED, "REWARDED-1", null);
        // A zero timeout means the reward must already have been reported when the helper returns;
        // otherwise the get throws and the test fails.
        assertEquals(Boolean.TRUE, display.rewardListener.get(0, TimeUnit.SECONDS));
    }

    @Test
    public void hyprMXRewarded() throws Exception {
        AdDisplay display = fetchAndShow(new HyprmxAdapter(app, activityProvider), Constants.AdType.REWARDED, "REWARDED", null);
        assertEquals(Boolean.TRUE, display.rewardListener.get(0, TimeUnit.SECONDS));
    }

    @Test
    public void inMobiProgrammaticRewarded() throws Exception {
        // The programmatic ad carries markup and a pmn_id naming InMobi; it reaches the fetch
        // through the pmnAd field of the fetch options.
        PMNAd pmnAd = PMNAd.create("<ad/>", new JSONObject().put("pmn_id", "InMobi"), 2.0, Collections.emptyList());
        AdDisplay display = fetchAndShow(new InMobiAdapter(app, activityProvider), Constants.AdType.REWARDED, "1001", pmnAd);
        assertEquals(Boolean.TRUE, display.rewardListener.get(0, TimeUnit.SECONDS));
    }

    @Test
    public void ironSourceRewarded() throws Exception {
        AdDisplay display = fetchAndShow(new IronSourceAdapter(app, activityProvider), Constants.AdType.REWARDED, "0", null);
        assertEquals(Boolean.TRUE, display.rewardListener.get(0, TimeUnit.SECONDS));
    }

    @Test
    public void myTargetBanner() throws Exception {
        fetchAndShow(new MyTargetAdapter(app, activityProvider), Constants.AdType.BANNER, "1003", null);
    }

    /**
     * Starts the adapter the way the adapter pool does, then fetches, checks and shows the ad the
     * way the core does; the display must report success and, for a full-screen ad, the close.
     */
    private AdDisplay fetchAndShow(NetworkAdapter adapter, Constants.AdType adType, String instanceId, PMNAd pmnAd) throws Exception {
        // onInit comes before the credential check, and onStart after it; the looper is idled
        // before the start future is read.
        adapter.onInit();
        assertTrue(adapter.areCredentialsAvailable());
        adapter.onStart();
        idle();
        // The start future is read with no wait, so the SDK start must have completed while the
        // looper idled.
        assertEquals(Boolean.TRUE, adapter.getAdapterStarted().get(0, TimeUnit.SECONDS));

        FetchOptions.Builder options = FetchOptions.builder(adapter.getCanonicalName(), adType, new DeviceScreen(app))
                .setNetworkInstanceId(instanceId);
        // Set on the builder's field directly; a null value leaves an ordinary fetch by instance
        // id.
        options.pmnAd = pmnAd;
        FetchRequest request = adapter.fetch(options.build());
        idle();
        // The fetch result's text is the failure message; the second get does not block, since the
        // zero-timeout get has already shown the result is set.
        assertTrue(String.valueOf(request.fetchResultFuture.get(0, TimeUnit.SECONDS)), request.fetchResultFuture.get().isSuccess());
        // Readiness is looked up with the same ad type and instance id the fetch used.
        assertTrue(adapter.isReady(adType, instanceId));

        AdDisplay display = adapter.show(adType, instanceId, null);
        idle();
        // Only the first display event is read; it carries success and, for a banner, the banner
        // wrapper.
        DisplayResult result = display.displayEventStream.getFirstEventFuture().get(0, TimeUnit.SECONDS);
        assertTrue(result.isSuccess());
        // Banners have no close event, so their check is that the wrapper's view is available
        // instead.
        if (adType == Constants.AdType.BANNER) {
            assertTrue(result.getBannerWrapper().isViewAvailable());
        } else {
            assertEquals(Boolean.TRUE, display.closeListener.get(0, TimeUnit.SECONDS));
        }
        // Returned so rewarded tests can check the reward future on the same display.
        return display;
    }

    /**
     * Runs every task now queued on the main looper, where the adapters post their callbacks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
