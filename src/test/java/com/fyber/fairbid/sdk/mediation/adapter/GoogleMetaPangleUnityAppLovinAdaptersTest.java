/*
 * Drives single network adapters directly, without the ad server, through a shared helper that
 * starts, fetches and shows an ad and checks the display's futures. Unlike the other adapter
 * tests, the helper idles, calls ExampleLauncher.openStartedActivities and idles again after the
 * show, and reads the display futures only after that second pass. setUp puts the ads application
 * id and the ad manager flag into the app's manifest metadata through Robolectric's package
 * manager, and loads credentials for three networks into the shared mediation config. One test
 * takes the failure path instead: a fetch with an empty instance id must fail with a mapped error
 * type.
 */
package com.fyber.fairbid.sdk.mediation.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.fyber.ads.DeviceScreen;
import com.fyber.ads.FetchRequest;
import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.FetchOptions;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.ServiceLocator;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;
import com.fyber.fairbid.sdk.mediation.adapter.admob.AdMobAdapter;
import com.fyber.fairbid.sdk.mediation.adapter.applovin.AppLovinAdapter;
import com.fyber.fairbid.sdk.mediation.adapter.facebook.FacebookAdapter;
import com.fyber.fairbid.sdk.mediation.adapter.gam.GAMAdapter;
import com.fyber.fairbid.sdk.mediation.adapter.pangle.PangleAdapter;
import com.fyber.fairbid.sdk.mediation.adapter.unityads.UnityAdsAdapter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import example.ExampleLauncher;

/**
 * Each network's adapter, as the core drives it, starts its SDK, fetches an ad, has it ready
 * and shows it; the display reports the ad shown, the reward and the close.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleMetaPangleUnityAppLovinAdaptersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityProvider activityProvider;

    @Before
    public void setUp() throws Exception {
        // Returned by the provider as the foreground activity for every show.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activityProvider = new ActivityProvider() {
            @Override
            public Activity getForegroundActivity() {
                return activity;
            }
        };
        // The Google SDK reads the app's ids from the manifest.
        PackageInfo packageInfo = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // A fresh Bundle replaces any metadata, so each test starts from only these two entries;
        // setUp runs before each adapter is created.
        packageInfo.applicationInfo.metaData = new Bundle();
        // The key names come from the adapters' own constants, so the manifest entries match what
        // those adapters look up.
        packageInfo.applicationInfo.metaData.putString(AdMobAdapter.APPLICATION_ID_KEY, "ca-app-pub-3940256099942544~3347511713");
        packageInfo.applicationInfo.metaData.putBoolean(GAMAdapter.AD_MANAGER_APP_KEY, true);
        // Only three networks get config entries here; the other three adapters are checked
        // against the manifest entries above.
        ServiceLocator.getMediationConfig().load(new JSONObject("{\"networks\": ["
                + "{\"name\": \"AppLovin\", \"sdk_key\": \"05TMDQ5tZabpXQ45_UTbmEGNUtVAzSTzT6KmWQc5_CuWdzccS4DCITZoL3yIWUG3bbq60QC_d4WF28tUC4gVTF\"},"
                + "{\"name\": \"Pangle\", \"app_id\": \"8025677\"},"
                + "{\"name\": \"UnityAds\", \"game_id\": \"3054609\"}]}"));
    }

    @Test
    public void adMobInterstitial() throws Exception {
        AdDisplay display = fetchAndShow(new AdMobAdapter(app, activityProvider), Constants.AdType.INTERSTITIAL, "ca-app-pub-3940256099942544/1033173712");
        // The interstitial test checks the billable impression future instead of a reward, with no
        // wait, so the impression must already be reported.
        assertEquals(Boolean.TRUE, display.billableImpressionListener.get(0, TimeUnit.SECONDS));
    }

    @Test
    public void gamRewarded() throws Exception {
        AdDisplay display = fetchAndShow(new GAMAdapter(app, activityProvider), Constants.AdType.REWARDED, "/6499/example/rewarded");
        assertEquals(Boolean.TRUE, display.rewardListener.get(0, TimeUnit.SECONDS));
    }

    @Test
    public void metaRewarded() throws Exception {
        AdDisplay display = fetchAndShow(new FacebookAdapter(app, activityProvider), Constants.AdType.REWARDED, "123456789_987654321");
        assertEquals(Boolean.TRUE, display.rewardListener.get(0, TimeUnit.SECONDS));
    }

    @Test
    public void appLovinRewarded() throws Exception {
        AdDisplay display = fetchAndShow(new AppLovinAdapter(app, activityProvider), Constants.AdType.REWARDED, "2b0c9bd3a5a1b6d3");
        assertEquals(Boolean.TRUE, display.rewardListener.get(0, TimeUnit.SECONDS));
    }

    @Test
    public void pangleRewarded() throws Exception {
        AdDisplay display = fetchAndShow(new PangleAdapter(app, activityProvider), Constants.AdType.REWARDED, "980088192");
        assertEquals(Boolean.TRUE, display.rewardListener.get(0, TimeUnit.SECONDS));
    }

    @Test
    public void unityRewarded() throws Exception {
        AdDisplay display = fetchAndShow(new UnityAdsAdapter(app, activityProvider), Constants.AdType.REWARDED, "Rewarded_Android");
        assertEquals(Boolean.TRUE, display.rewardListener.get(0, TimeUnit.SECONDS));
    }

    /**
     * A Meta load error reaches the core as the request failure its code stands for.
     */
    @Test
    public void metaLoadErrorIsMapped() throws Exception {
        FacebookAdapter adapter = new FacebookAdapter(app, activityProvider);
        // onInit is not called, and the start is not awaited before the fetch.
        adapter.onStart();
        // The empty instance id is what makes this load fail.
        FetchRequest request = adapter.fetch(FetchOptions.builder(adapter.getCanonicalName(), Constants.AdType.INTERSTITIAL,
                new DeviceScreen(app)).setNetworkInstanceId("").build());
        idle();
        // The fetch failure must carry CONFIGURATION_ERROR as its request failure type, not a
        // generic error.
        assertEquals(RequestFailure.CONFIGURATION_ERROR, request.fetchResultFuture.get(0, TimeUnit.SECONDS).getFetchFailure().getErrorType());
        // A failed fetch leaves nothing ready under that ad type and empty instance id.
        assertFalse(adapter.isReady(Constants.AdType.INTERSTITIAL, ""));
    }

    /**
     * Starts the adapter the way the adapter pool does, then fetches, checks and shows the ad the
     * way the core does; the display must report success and the close.
     */
    private AdDisplay fetchAndShow(NetworkAdapter adapter, Constants.AdType adType, String instanceId) throws Exception {
        adapter.onInit();
        assertTrue(adapter.areCredentialsAvailable());
        // The looper is idled before the start future is read with no wait, so the start must
        // finish during that pass.
        adapter.onStart();
        idle();
        assertEquals(Boolean.TRUE, adapter.getAdapterStarted().get(0, TimeUnit.SECONDS));

        FetchRequest request = adapter.fetch(FetchOptions.builder(adapter.getCanonicalName(), adType, new DeviceScreen(app))
                .setNetworkInstanceId(instanceId).build());
        idle();
        // The fetch result's text is the failure message; the second get does not block once the
        // first has returned.
        assertTrue(String.valueOf(request.fetchResultFuture.get(0, TimeUnit.SECONDS)), request.fetchResultFuture.get().isSuccess());
        assertTrue(adapter.isReady(adType, instanceId));

        // The null third argument is passed the same way in every adapter test.
        AdDisplay display = adapter.show(adType, instanceId, null);
        idle();
        // Display futures are read only after this call and the second idle that follows it.
        ExampleLauncher.openStartedActivities();
        idle();
        // The first display event must be a success, and the close must already be reported.
        assertTrue(display.displayEventStream.getFirstEventFuture().get(0, TimeUnit.SECONDS).isSuccess());
        assertEquals(Boolean.TRUE, display.closeListener.get(0, TimeUnit.SECONDS));
        return display;
    }

    /**
     * Runs every task now queued on the main looper, where the adapters post their callbacks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
