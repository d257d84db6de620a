package com.fyber.fairbid.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fyber.SdkRegistry;
import com.fyber.ads.OfferWallCloseCallback;
import com.fyber.ads.OfferWallConfig;
import com.fyber.ads.OfferWallListener2;
import com.fyber.ads.OfferWallOpenCallback;
import com.fyber.ads.SdkCredentials;
import com.fyber.ads.VirtualCurrencyContext;
import com.fyber.ads.VirtualCurrencyResponseHandler;
import com.fyber.ads.ofw.OfferWallActivity;
import com.fyber.fairbid.ads.offerwall.OfferWallError;
import com.fyber.fairbid.ads.offerwall.OfferWallListener;
import com.fyber.fairbid.ads.offerwall.ShowOptions;
import com.fyber.fairbid.ads.offerwall.VirtualCurrencyErrorResponse;
import com.fyber.fairbid.ads.offerwall.VirtualCurrencyListener;
import com.fyber.fairbid.ads.offerwall.VirtualCurrencyRequestOptions;
import com.fyber.fairbid.ads.offerwall.VirtualCurrencySuccessfulResponse;
import com.fyber.fairbid.internal.ContextReference;
import com.fyber.fairbid.internal.Endpoints;
import com.fyber.fairbid.internal.Utils;
import com.fyber.offerwall.OfferWallRequester;
import com.fyber.requests.VirtualCurrencyRequester;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * F10: the Offer Wall shows and closes, and virtual currency requests reach the app's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class OfferWallTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AtomicReference<VirtualCurrencyListener> vcListener = new AtomicReference<>();
    private final AtomicReference<Object> vcResult = new AtomicReference<>();
    private HttpServer server;

    private static final OfferWallListener2 NO_ANALYTICS = (OfferWallListener2) Proxy.newProxyInstance(
            OfferWallListener2.class.getClassLoader(), new Class<?>[]{OfferWallListener2.class}, (proxy, method, args) -> null);

    @After
    public void tearDown() {
        System.clearProperty(Endpoints.SERVER_URL_PROPERTY);
        if (server != null) {
            server.stop(0);
        }
    }

    private void startServer(int status, String body, String token) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/vcs", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("X-Signature", Utils.generateDigestForString(body + token, "SHA-1"));
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty(Endpoints.SERVER_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    private static void startOfferWallLayer() {
        SdkCredentials.Builder builder = new SdkCredentials.Builder("1234").withUserId("user-1");
        builder.securityToken = "token";
        SdkRegistry.getInstance().sdkCredentials = new SdkCredentials(builder);
    }

    private static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void offerWallShowsAndCloses() {
        startOfferWallLayer();
        System.setProperty(Endpoints.SERVER_URL_PROPERTY, "http://127.0.0.1:9");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new CopyOnWriteArrayList<>();
        AtomicReference<OfferWallListener> listener = new AtomicReference<>(new OfferWallListener() {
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
        OfferWallCloseCallback closeCallback = new OfferWallCloseCallback(listener, NO_ANALYTICS, System.currentTimeMillis(), new ShowOptions());
        OfferWallRequester.request(app, new OfferWallOpenCallback(closeCallback, "main", new OfferWallConfig(new ContextReference(activity))),
                "main", false, null);
        idleUntil(() -> !events.isEmpty());
        assertEquals("[show main]", events.toString());

        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActivityController<OfferWallActivity> offerWall = Robolectric.buildActivity(OfferWallActivity.class, intent).setup();
        WebView page = (WebView) ((ViewGroup) offerWall.get().findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:9/offerwall?") && url.contains("appid=1234") && url.contains("placement_id=main"));
        offerWall.destroy();
        idleUntil(() -> events.size() > 1);
        assertEquals("[show main, close main]", events.toString());
    }

    private void requestCurrency() {
        startOfferWallLayer();
        vcListener.set(new VirtualCurrencyListener() {
            @Override
            public void onVirtualCurrencySuccess(VirtualCurrencySuccessfulResponse response) {
                vcResult.set(response);
            }

            @Override
            public void onVirtualCurrencyError(VirtualCurrencyErrorResponse errorResponse) {
                vcResult.set(errorResponse);
            }
        });
        VirtualCurrencyRequestOptions options = new VirtualCurrencyRequestOptions(false, "coins");
        VirtualCurrencyRequester.request(app, new VirtualCurrencyResponseHandler(options,
                new VirtualCurrencyContext(vcListener, NO_ANALYTICS, System.currentTimeMillis())), "coins", false);
        idleUntil(() -> vcResult.get() != null);
        assertNotNull(vcResult.get());
    }

    @Test
    public void virtualCurrencyAnswerReachesListener() throws Exception {
        startServer(200, "{\"delta_of_coins\":25,\"latest_transaction_id\":\"tx-2\",\"currency_id\":\"coins\","
                + "\"currency_name\":\"Coins\",\"is_default\":true}", "token");
        requestCurrency();
        VirtualCurrencySuccessfulResponse response = (VirtualCurrencySuccessfulResponse) vcResult.get();
        assertEquals(25.0, response.getDeltaOfCoins(), 0.0);
        assertEquals("tx-2", response.getLatestTransactionId());
        assertEquals("coins", response.getCurrencyId());
    }

    @Test
    public void virtualCurrencyErrorsReachListener() throws Exception {
        startServer(400, "{\"error_code\":\"ERROR_INVALID_USER\",\"message\":\"unknown user\"}", "token");
        requestCurrency();
        VirtualCurrencyErrorResponse error = (VirtualCurrencyErrorResponse) vcResult.get();
        assertEquals(OfferWallError.VIRTUAL_CURRENCY_SERVER_RETURNED_ERROR, error.getError());
        assertEquals("unknown user", error.getServerErrorMessage());
    }
}
