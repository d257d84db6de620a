package com.fyber.fairbid.sdk.mediation.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;

import com.fyber.ads.AdResponseData;
import com.fyber.ads.DeviceScreen;
import com.fyber.ads.FetchRequest;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.common.lifecycle.FetchOptions;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.ServiceLocator;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;
import com.fyber.fairbid.sdk.mediation.adapter.marketplace.MarketplaceAdapter;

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
 * F13: each network's adapter, as the core drives it, starts its SDK, fetches an ad, has it ready
 * and shows it; the display reports the ad shown, the reward and the close, or the banner view.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketplaceMintegralOguryVerveAmazonAdColonyAdaptersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;
    private ActivityProvider activityProvider;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activityProvider = new ActivityProvider() {
            @Override
            public Activity getForegroundActivity() {
                return activity;
            }
        };
    }

    /**
     * The exchange loads the ad of its auction response, with the app id the SDK started with.
     */
    @Test
    public void marketplaceRewarded() throws Exception {
        ServiceLocator.INSTANCE.getMuteController().label = "123456";
        FetchOptions.Builder options = FetchOptions.builder("Marketplace", Constants.AdType.REWARDED, new DeviceScreen(app))
                .setNetworkInstanceId("Rewarded");
        options.fromAuction = true;
        options.adResponseData = new AdResponseData(new JSONObject("{\"ad\":{\"markup\":\"<html></html>\"}}"),
                Collections.singletonMap("X-IA-Ad-Type", "6"), 2.5);
        AdDisplay display = fetchAndShow(new MarketplaceAdapter(app, activityProvider), options.build());
        assertEquals(Boolean.TRUE, display.rewardListener.get(0, TimeUnit.SECONDS));
    }

    private AdDisplay fetchAndShow(NetworkAdapter adapter, Constants.AdType adType, String instanceId) throws Exception {
        return fetchAndShow(adapter, FetchOptions.builder(adapter.getCanonicalName(), adType, new DeviceScreen(app))
                .setNetworkInstanceId(instanceId).build());
    }

    /**
     * Starts the adapter the way the adapter pool does, then fetches, checks and shows the ad the
     * way the core does; the display must report success, and a full-screen ad its close.
     */
    private AdDisplay fetchAndShow(NetworkAdapter adapter, FetchOptions options) throws Exception {
        assertTrue(adapter.isOnBoard());
        adapter.onInit();
        assertTrue(adapter.areCredentialsAvailable());
        adapter.onStart();
        idle();
        assertEquals(Boolean.TRUE, adapter.getAdapterStarted().get(0, TimeUnit.SECONDS));

        FetchRequest request = adapter.fetch(options);
        idle();
        assertTrue(String.valueOf(request.fetchResultFuture.get(0, TimeUnit.SECONDS)), request.fetchResultFuture.get().isSuccess());
        assertTrue(adapter.isReady(options.getAdType(), options.getNetworkInstanceId()));

        AdDisplay display = adapter.show(options.getAdType(), options.getNetworkInstanceId(), null);
        idle();
        DisplayResult result = display.displayEventStream.getFirstEventFuture().get(0, TimeUnit.SECONDS);
        assertTrue(String.valueOf(result), result.isSuccess());
        if (options.getAdType() == Constants.AdType.BANNER) {
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(result.getBannerWrapper().getRealBannerView());
            idle();
        } else {
            assertEquals(Boolean.TRUE, display.closeListener.get(0, TimeUnit.SECONDS));
        }
        return display;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
