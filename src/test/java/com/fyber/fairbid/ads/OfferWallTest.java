/*
 * One test runs the Offer Wall against an AdServer by pointing the Endpoints server URL system
 * property at it. It records every listener callback as a string in events and compares the whole
 * sequence at the end. Each step triggers one callback, and idleUntil runs the main looper until
 * the event count reaches the running total, so the steps happen one at a time. The server is
 * stopped and the property cleared in finally, so later tests don't inherit them.
 */
package com.fyber.fairbid.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fyber.ads.ofw.OfferWallActivity;
import com.fyber.fairbid.ads.offerwall.OfferWallError;
import com.fyber.fairbid.ads.offerwall.OfferWallListener;
import com.fyber.fairbid.ads.offerwall.VirtualCurrencyErrorResponse;
import com.fyber.fairbid.ads.offerwall.VirtualCurrencyListener;
import com.fyber.fairbid.ads.offerwall.VirtualCurrencyRequestOptions;
import com.fyber.fairbid.ads.offerwall.VirtualCurrencySuccessfulResponse;
import com.fyber.fairbid.internal.Endpoints;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import adserver.AdServer;
import example.ExampleLauncher;

/**
 * From the app's start: the Offer Wall starts, shows and closes, and virtual currency answers
 * and errors of the ad server stand-in reach the app's listener: a second request sends the
 * latest transaction, and an answer not signed with the app's security token is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class OfferWallTest {

    /**
     * A thread-safe list, since idleUntil reads its size while the callbacks append to it.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * Idles the main looper with no sleep until count events exist or ten seconds pass. On timeout
     * it returns, and the final assertion then shows which step is missing.
     */
    private void idleUntil(int count) {
        long end = System.currentTimeMillis() + 10000;
        while (events.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void offerWallShowsClosesAndAnswersVirtualCurrency() throws Exception {
        JSONObject data = ExampleLauncher.readData(null);
        JSONObject offerWall = data.getJSONObject("offer_wall");
        AdServer server = new AdServer(data, 0).start();
        System.setProperty(Endpoints.SERVER_URL_PROPERTY, server.getBaseUrl());
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // The app id and the offer_wall security token for the start options come from the
            // same data the server was given.
            OfferWall.start(activity, new OfferWallStartOptions(data.getString("app_id"), offerWall.getString("security_token"), true, false), new OfferWallListener() {
                @Override
                public void onShow(String placementId) {
                    events.add("show " + placementId);
                }

                @Override
                public void onShowError(String placementId, OfferWallError error) {
                    events.add("error " + error);
                }

                @Override
                public void onClose(String placementId) {
                    events.add("close " + placementId);
                }
            });
            OfferWall.setVirtualCurrencyListener(new VirtualCurrencyListener() {
                @Override
                public void onVirtualCurrencySuccess(VirtualCurrencySuccessfulResponse response) {
                    events.add("coins " + response.getDeltaOfCoins() + " " + response.getLatestTransactionId());
                }

                @Override
                public void onVirtualCurrencyError(VirtualCurrencyErrorResponse errorResponse) {
                    events.add(errorResponse.getError() + " " + errorResponse.getServerErrorMessage());
                }
            });
            OfferWall.show("main", null);
            idleUntil(1);
            // The show starts OfferWallActivity. Building that started intent's activity, setting
            // it up and destroying it produces the close callback.
            Robolectric.buildActivity(OfferWallActivity.class, shadowOf(activity).getNextStartedActivity()).setup().destroy();
            idleUntil(2);
            // Two plain requests each get 25 coins. The second sends the latest transaction from
            // the first, and the server answers with transaction 1002 after 1001.
            OfferWall.requestCurrency(new VirtualCurrencyRequestOptions());
            idleUntil(3);
            OfferWall.requestCurrency(new VirtualCurrencyRequestOptions());
            idleUntil(4);
            // A currency the server does not know yields a server error that carries its message.
            OfferWall.requestCurrency(new VirtualCurrencyRequestOptions(false, "rubies"));
            idleUntil(5);
            // The server's data now holds a different security token from the one the app started
            // with, so the next answer's signature no longer matches.
            offerWall.put("security_token", "another-token");
            OfferWall.requestCurrency(new VirtualCurrencyRequestOptions());
            idleUntil(6);
        } finally {
            server.stop();
            System.clearProperty(Endpoints.SERVER_URL_PROPERTY);
        }
        // The expected string pins the order: show, close, two successes with transactions 1001
        // and 1002, the unknown-currency error, then the signature error.
        assertEquals("[show main, close main, coins 25.0 1001, coins 25.0 1002, VIRTUAL_CURRENCY_SERVER_RETURNED_ERROR Unknown currency rubies, "
                + "INVALID_VIRTUAL_CURRENCY_RESPONSE_SIGNATURE The response signature does not match]", events.toString());
    }
}
