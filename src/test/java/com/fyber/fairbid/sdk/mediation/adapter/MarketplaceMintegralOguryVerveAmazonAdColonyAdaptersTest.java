/*
 * Drives exchange and network adapters directly, without the ad server, through a start-fetch-show
 * helper that takes ready-made FetchOptions, with a shorter overload that builds options from an
 * ad type and instance id. The exchange tests set the shared mute controller's label and fill
 * auction fields such as the response data by hand before fetching. The show-error test bypasses
 * the adapter, wrapping shared exchange ad objects in cached-ad wrappers and showing each twice.
 * The Amazon test replaces the static slot loader of APSAdapter and seeds a bid before fetching.
 * Banner views are attached to the activity's content view, which is why the activity is kept in a
 * field.
 */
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
import com.fyber.ads.MarketplaceCachedInterstitialAd;
import com.fyber.ads.MarketplaceCachedRewardedAd;
import com.fyber.fairbid.adapters.APSAdapter;
import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.common.lifecycle.FetchOptions;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.ServiceLocator;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;
import com.fyber.fairbid.sdk.mediation.adapter.adcolony.AdColonyAdapter;
import com.fyber.fairbid.sdk.mediation.adapter.amazon.AmazonAdapter;
import com.fyber.fairbid.sdk.mediation.adapter.marketplace.MarketplaceAdapter;
import com.fyber.fairbid.sdk.mediation.adapter.mintegral.MintegralAdapter;
import com.fyber.fairbid.sdk.mediation.adapter.ogury.OguryAdapter;
import com.fyber.fairbid.sdk.mediation.adapter.verve.VerveAdapter;
import com.fyber.marketplace.sdk.ads.MarketplaceInterstitialAd;
import com.fyber.marketplace.sdk.api.MarketplaceRewardedAd;
import com.fyber.marketplace.sdk.bridge.MarketplaceBridge;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Each network's adapter, as the core drives it, starts its SDK, fetches an ad, has it ready
 * and shows it; the display reports the ad shown, the reward and the close, or the banner view.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketplaceMintegralOguryVerveAmazonAdColonyAdaptersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept as a field, not a local, because the helper adds banner views to this activity's
     * content view.
     */
    private Activity activity;
    private ActivityProvider activityProvider;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activityProvider = new ActivityProvider() {
            @Override
            public Activity getForegroundActivity() {
                return activity;
            }
        };
        // Amazon's price_points maps the key t3nuwg to 2.75; the Amazon test's setBid uses the
        // same key, so its bid is priced from this entry.
        ServiceLocator.getMediationConfig().load(new JSONObject("{\"networks\": ["
                + "{\"name\": \"Mintegral\", \"app_id\": \"118690\", \"app_key\": \"7cad8b70657811087aa2a5b70792e85a\"},"
                + "{\"name\": \"Ogury\", \"asset_key\": \"OGY-4A2C6B8D0E1F\"},"
                + "{\"name\": \"Verve\", \"app_token\": \"dde3c298b47648459f8ada4a982fa92d\"},"
                + "{\"name\": \"Amazon\", \"app_key\": \"a9_onboarding_app_id\", \"price_points\": {\"t3nuwg\": 2.75}},"
                + "{\"name\": \"AdColony\", \"app_id\": \"app185a7e71e1714831a49ec7\"}]}"));
    }

    /**
     * The exchange loads the ad of its auction response, with the app id the SDK started with.
     */
    @Test
    public void marketplaceRewarded() throws Exception {
        // The label lives on the ServiceLocator singleton, so it stays set for later tests in the
        // same run.
        ServiceLocator.INSTANCE.getMuteController().label = "123456";
        FetchOptions.Builder options = FetchOptions.builder("Marketplace", Constants.AdType.REWARDED, new DeviceScreen(app))
                .setNetworkInstanceId("Rewarded");
        // Marks the fetch as the result of an auction; the load-failure test below leaves this
        // unset.
        options.fromAuction = true;
        // The response body holds the ad markup, the header map holds one ad type header, and 2.5
        // is the third value the response data is built with.
        options.adResponseData = new AdResponseData(new JSONObject("{\"ad\":{\"markup\":\"<html></html>\"}}"),
                Collections.singletonMap("X-IA-Ad-Type", "6"), 2.5);
        AdDisplay display = fetchAndShow(new MarketplaceAdapter(app, activityProvider), options.build());
        assertEquals(Boolean.TRUE, display.rewardListener.get(0, TimeUnit.SECONDS));
    }

    /**
     * A response whose ad cannot be read fails the fetch, with the exchange's failure code mapped.
     */
    @Test
    public void marketplaceRewardedLoadFailure() throws Exception {
        // Set on the shared singleton again, since this test does not rely on another test having
        // run first.
        ServiceLocator.INSTANCE.getMuteController().label = "123456";
        MarketplaceAdapter adapter = new MarketplaceAdapter(app, activityProvider);
        adapter.onInit();
        // The start is not idled or awaited here; the fetch follows it directly.
        adapter.onStart();
        FetchOptions.Builder options = FetchOptions.builder("Marketplace", Constants.AdType.REWARDED, new DeviceScreen(app))
                .setNetworkInstanceId("Rewarded");
        // The body's ad object has no markup and the header map is empty, so the fetch must fail
        // rather than load.
        options.adResponseData = new AdResponseData(new JSONObject("{\"ad\":{}}"), Collections.<String, String>emptyMap(), 2.5);
        FetchRequest request = adapter.fetch(options.build());
        idle();
        // The failure type must be INTERNAL once the looper has idled.
        assertEquals(RequestFailure.INTERNAL, request.fetchResultFuture.get(0, TimeUnit.SECONDS).getFetchFailure().getErrorType());
    }

    /**
     * An exchange ad that refuses to show, here because it was shown before, ends the display
     * with a failure.
     */
    @Test
    public void marketplaceShowError() throws Exception {
        // One ad object of each kind is reused across both passes, so the second pass shows ads
        // that were already shown.
        MarketplaceInterstitialAd interstitialAd = new MarketplaceInterstitialAd();
        MarketplaceRewardedAd rewardedAd = new MarketplaceRewardedAd();
        // Worked through: with shownBefore false both displays must succeed; with true, the new
        // wrappers around the same ad objects must both fail.
        for (boolean shownBefore : new boolean[]{false, true}) {
            // The wrapper is built around a fresh AdDisplay and gets its ad object by assigning
            // the field after construction, not through a fetch.
            MarketplaceCachedInterstitialAd interstitial = new MarketplaceCachedInterstitialAd(activityProvider, "1", new MarketplaceBridge(), AdDisplay.newBuilder().build());
            interstitial.marketplaceAd = interstitialAd;
            MarketplaceCachedRewardedAd rewarded = new MarketplaceCachedRewardedAd(activityProvider, "2", new MarketplaceBridge(), AdDisplay.newBuilder().build());
            rewarded.marketplaceAd = rewardedAd;
            AdDisplay interstitialDisplay = interstitial.show();
            AdDisplay rewardedDisplay = rewarded.show();
            idle();
            // Only the first display event is read; its success must be the inverse of
            // shownBefore.
            assertEquals(!shownBefore, interstitialDisplay.displayEventStream.getFirstEventFuture().get(0, TimeUnit.SECONDS).isSuccess());
            assertEquals(!shownBefore, rewardedDisplay.displayEventStream.getFirstEventFuture().get(0, TimeUnit.SECONDS).isSuccess());
        }
    }

    /**
     * A banner's impression hands the ad's metadata on.
     */
    @Test
    public void mintegralBanner() throws Exception {
        AdDisplay display = fetchAndShow(new MintegralAdapter(app, activityProvider), Constants.AdType.BANNER, "1010693");
        // isDone only proves the metadata future was completed, not what it holds.
        assertTrue(display.reportAdMetadataListener.isDone());
    }

    @Test
    public void oguryRewarded() throws Exception {
        AdDisplay display = fetchAndShow(new OguryAdapter(app, activityProvider), Constants.AdType.REWARDED, "OGY-REWARDED-1");
        assertEquals(Boolean.TRUE, display.rewardListener.get(0, TimeUnit.SECONDS));
    }

    @Test
    public void verveInterstitial() throws Exception {
        fetchAndShow(new VerveAdapter(app, activityProvider), Constants.AdType.INTERSTITIAL, "3");
    }

    /**
     * The slot's bid, from the app, is priced and loaded; the app is asked for the slot's next bid.
     */
    @Test
    public void amazonInterstitial() throws Exception {
        List<String> slotsToLoad = new ArrayList<>();
        // Replaces the static slot loader: interstitial slot ids are recorded, and rewarded slots
        // are ignored; the replacement stays set after this test.
        APSAdapter.slotLoader = new APSAdapter.SlotLoader() {
            @Override
            public void loadAPSInterstitialSlot(String slot) {
                slotsToLoad.add(slot);
            }

            @Override
            public void loadAPSRewardedSlot(String slot) {
            }
        };
        // The bid is stored before the fetch so the adapter has a bid for this slot id and the
        // t3nuwg key priced in setUp.
        APSAdapter.setBid("4e918ac0-5c68-4fe1-8d26-4e76e8f74831", "t3nuwg", "{\"bid\": \"b1\"}");
        fetchAndShow(new AmazonAdapter(app, activityProvider), Constants.AdType.INTERSTITIAL, "4e918ac0-5c68-4fe1-8d26-4e76e8f74831");
        // Exactly one request is expected, for the same slot id that was fetched and shown.
        assertEquals(Collections.singletonList("4e918ac0-5c68-4fe1-8d26-4e76e8f74831"), slotsToLoad);
    }

    @Test
    public void adColonyBanner() throws Exception {
        fetchAndShow(new AdColonyAdapter(app, activityProvider), Constants.AdType.BANNER, "vz1fd5a8b2bf6841a0a4b826");
    }

    /**
     * Builds plain options from the ad type and instance id, for tests that need no auction
     * fields.
     */
    private AdDisplay fetchAndShow(NetworkAdapter adapter, Constants.AdType adType, String instanceId) throws Exception {
        return fetchAndShow(adapter, FetchOptions.builder(adapter.getCanonicalName(), adType, new DeviceScreen(app))
                .setNetworkInstanceId(instanceId).build());
    }

    /**
     * Starts the adapter the way the adapter pool does, then fetches, checks and shows the ad the
     * way the core does; the display must report success, and a full-screen ad its close.
     */
    private AdDisplay fetchAndShow(NetworkAdapter adapter, FetchOptions options) throws Exception {
        // The on-board check runs first, before onInit, and only this file's helper makes it.
        assertTrue(adapter.isOnBoard());
        adapter.onInit();
        assertTrue(adapter.areCredentialsAvailable());
        adapter.onStart();
        idle();
        // The start future is read with no wait, so the start must have completed during the idle.
        assertEquals(Boolean.TRUE, adapter.getAdapterStarted().get(0, TimeUnit.SECONDS));

        FetchRequest request = adapter.fetch(options);
        idle();
        // The fetch result's text is the failure message; the second get does not block once the
        // first has returned.
        assertTrue(String.valueOf(request.fetchResultFuture.get(0, TimeUnit.SECONDS)), request.fetchResultFuture.get().isSuccess());
        // The ad type and instance id are read back from the options, so both overloads check
        // readiness under the keys the fetch used.
        assertTrue(adapter.isReady(options.getAdType(), options.getNetworkInstanceId()));

        AdDisplay display = adapter.show(options.getAdType(), options.getNetworkInstanceId(), null);
        idle();
        DisplayResult result = display.displayEventStream.getFirstEventFuture().get(0, TimeUnit.SECONDS);
        // The result's text is the failure message, so a failed show reports its cause.
        assertTrue(String.valueOf(result), result.isSuccess());
        if (options.getAdType() == Constants.AdType.BANNER) {
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(result.getBannerWrapper().getRealBannerView());
            // The banner is attached to the live content view, then the looper is idled so work
            // posted on attachment runs; banners have no close check.
            idle();
        } else {
            assertEquals(Boolean.TRUE, display.closeListener.get(0, TimeUnit.SECONDS));
        }
        return display;
    }

    /**
     * Runs every task now queued on the main looper, where the adapters post their callbacks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
