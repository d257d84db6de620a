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
import com.fyber.fairbid.internal.Utils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * F10 from the app's start: the Offer Wall starts, shows and closes, and virtual currency answers
 * and errors of a local stand-in server reach the app's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class OfferWallTest {

    private final List<String> events = new CopyOnWriteArrayList<>();

    private void idleUntil(int count) {
        long end = System.currentTimeMillis() + 10000;
        while (events.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void offerWallShowsClosesAndAnswersVirtualCurrency() throws Exception {
        String coins = "{\"delta_of_coins\":25,\"latest_transaction_id\":\"tx-2\",\"currency_id\":\"coins\",\"currency_name\":\"Coins\",\"is_default\":true}";
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean known = !exchange.getRequestURI().toString().contains("currency_id=gems");
            String body = known ? coins : "{\"error_code\":\"ERROR_INVALID_CURRENCY\",\"message\":\"unknown currency\"}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("X-Signature", Utils.generateDigestForString(body + "token", "SHA-1"));
            exchange.sendResponseHeaders(known ? 200 : 400, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty(Endpoints.SERVER_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            OfferWall.start(activity, new OfferWallStartOptions("1234", "token", true, false), new OfferWallListener() {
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
                    events.add("coins " + response.getDeltaOfCoins());
                }

                @Override
                public void onVirtualCurrencyError(VirtualCurrencyErrorResponse errorResponse) {
                    events.add(errorResponse.getError() + " " + errorResponse.getServerErrorMessage());
                }
            });
            OfferWall.show("main", null);
            idleUntil(1);
            Robolectric.buildActivity(OfferWallActivity.class, shadowOf(activity).getNextStartedActivity()).setup().destroy();
            idleUntil(2);
            OfferWall.requestCurrency(new VirtualCurrencyRequestOptions());
            idleUntil(3);
            OfferWall.requestCurrency(new VirtualCurrencyRequestOptions(false, "gems"));
            idleUntil(4);
        } finally {
            server.stop(0);
            System.clearProperty(Endpoints.SERVER_URL_PROPERTY);
        }
        assertEquals("[show main, close main, coins 25.0, VIRTUAL_CURRENCY_SERVER_RETURNED_ERROR unknown currency]", events.toString());
    }
}
