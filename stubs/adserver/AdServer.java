// Stand-in for the SDK's ad servers (the mediate endpoint that answers the app's configuration, the
// exchange's auction endpoint, and the analytics events endpoint), written from what the SDK core
// requests and reads.
package adserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Serves, on 127.0.0.1, the configuration of one app from a data file of its placements and
 * networks, and takes analytics events.
 * <ul>
 * <li>GET /config?app_id=ID: the configuration, when ID is the data file's "app_id" (404 with an
 * "error" otherwise). It is the data file less its app id, with each ad unit's auction URL pointing
 * at this server when the file sets none.</li>
 * <li>POST /mediation/config: the mediation layer's configuration (see
 * {@link #handleMediationConfig}).</li>
 * <li>POST /auction: the auction of the ad unit the body's "unit_params" name (see
 * {@link #handleAuction}); the requests are kept (see {@link #getAuctions()}).</li>
 * <li>POST /events: a body {"events": [...]}; the events are kept (see {@link #getEvents()}) and
 * the answer gives the count and the server time as "init_timestamp".</li>
 * <li>/track/EVENT?auction_id=ID: the tracking URLs of an auction answer ({@link #trackingUrl}),
 * hit on the impression and the click (GET) and posted to on the completion of a rewarded ad; the
 * hits are kept (see {@link #getTrackingHits()}).</li>
 * </ul>
 * The SDK is pointed at it through the setting fairbid.server.url = {@link #getBaseUrl()}.
 */
public final class AdServer {

    private final JSONObject data;
    private final HttpServer server;
    private final List<JSONObject> events = Collections.synchronizedList(new ArrayList<JSONObject>());
    private final List<JSONObject> auctions = Collections.synchronizedList(new ArrayList<JSONObject>());
    private final List<JSONObject> trackingHits = Collections.synchronizedList(new ArrayList<JSONObject>());

    /**
     * @param data the data file's content: "app_id", "networks", "placements" and optional SDK
     *             settings
     * @param port the port to listen on, 0 for a free one
     */
    public AdServer(JSONObject data, int port) throws IOException {
        this.data = data;
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/config", this::handleConfig);
        server.createContext("/mediation/config", this::handleMediationConfig);
        server.createContext("/auction", this::handleAuction);
        server.createContext("/events", this::handleEvents);
        server.createContext("/track", this::handleTracking);
    }

    public AdServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * @return the URL the SDK's setting fairbid.server.url takes
     */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * @return the events received so far, in order
     */
    public List<JSONObject> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    /**
     * @param event "impression", "click" or "completion"
     * @return the URL the SDK hits when the ad of the auction has the event
     */
    public String trackingUrl(String event, String auctionId) {
        return getBaseUrl() + "/track/" + event + "?auction_id=" + auctionId;
    }

    /**
     * @return the tracking hits so far, in order: each with its "event", "auction_id", "method"
     * and, for a post, its JSON "body"
     */
    public List<JSONObject> getTrackingHits() {
        synchronized (trackingHits) {
            return new ArrayList<>(trackingHits);
        }
    }

    private void handleTracking(HttpExchange exchange) throws IOException {
        try {
            String body = readBody(exchange.getRequestBody());
            JSONObject hit = new JSONObject()
                    .put("event", exchange.getRequestURI().getPath().substring("/track/".length()))
                    .put("auction_id", queryParameter(exchange.getRequestURI(), "auction_id"))
                    .put("method", exchange.getRequestMethod());
            if (!body.isEmpty()) {
                hit.put("body", new JSONObject(body));
            }
            trackingHits.add(hit);
            respond(exchange, 200, "{}");
        } catch (JSONException | StringIndexOutOfBoundsException e) {
            respond(exchange, 400, error("Not a tracking hit: " + e.getMessage()));
        }
    }

    /**
     * @return the auction requests received so far, in order, each as its body with the header
     * "X-FairBid-Fallback" under "fallback"
     */
    public List<JSONObject> getAuctions() {
        synchronized (auctions) {
            return new ArrayList<>(auctions);
        }
    }

    /**
     * An auction among the bids the request can have: the exchange bids at the "pricing_value" of
     * the ad unit's exchange instances (type "exchange") in the data file, and, unless the request
     * is a fallback one (header X-FairBid-Fallback: true), the waterfall winner the body's
     * "mediation_auction_data"."mediation_bids" name, at the data file's "pricing_value" of that
     * instance. The highest bid wins: the exchange with its ad (X-IA-Ad-Type 4, and the advertiser
     * domain X-IA-Adomain when the instance gives an "adomain"), or the waterfall winner, told to
     * stand (X-IA-Ad-Type 14), each with its tracking URLs; without a bid the answer is 204, no fill.
     */
    private void handleAuction(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            respond(exchange, 405, error("Only POST is taken"));
            return;
        }
        try {
            JSONObject body = new JSONObject(readBody(exchange.getRequestBody()));
            boolean fallback = "true".equals(exchange.getRequestHeaders().getFirst("X-FairBid-Fallback"));
            auctions.add(new JSONObject(body.toString()).put("fallback", fallback));
            JSONObject unitParams = body.getJSONObject("unit_params");
            JSONObject adUnit = findAdUnit(unitParams.optInt("unit_id", -1));
            if (adUnit == null) {
                respond(exchange, 404, error("Unknown ad unit " + unitParams.opt("unit_id")));
                return;
            }
            JSONArray instances = adUnit.optJSONArray("instances");
            JSONObject exchangeInstance = null;
            double exchangePrice = 0.0;
            double waterfallPrice = 0.0;
            String waterfallWinner = fallback ? null : waterfallWinner(body);
            for (int i = 0; instances != null && i < instances.length(); i++) {
                JSONObject instance = instances.getJSONObject(i);
                double price = instance.optDouble("pricing_value", 0.0);
                if ("exchange".equals(instance.optString("type")) && price > exchangePrice) {
                    exchangeInstance = instance;
                    exchangePrice = price;
                } else if (instance.optString("instance_id").equals(waterfallWinner)) {
                    waterfallPrice = price;
                }
            }
            Headers headers = exchange.getResponseHeaders();
            headers.set("X-IA-SESSION-TIMEOUT", "1800");
            if (exchangeInstance != null && exchangePrice > waterfallPrice) {
                String creativeId = "creative-" + adUnit.getInt("id") + "-" + exchangeInstance.getString("instance_id");
                headers.set("X-IA-Ad-Type", "4");
                headers.set("X-IA-AdNetwork", exchangeInstance.getString("network"));
                if (!exchangeInstance.optString("adomain").isEmpty()) {
                    headers.set("X-IA-Adomain", exchangeInstance.getString("adomain"));
                }
                headers.set("X-IA-Creative-ID", creativeId);
                headers.set("X-IA-Campaign-ID", "campaign-" + adUnit.getInt("id"));
                respond(exchange, 200, withTrackingUrls(new JSONObject()
                        .put("ad", new JSONObject().put("markup", "<div id=\"" + creativeId + "\">ad</div>"))
                        .put("auction", new JSONObject().put("pricing_value", exchangePrice))).toString());
            } else if (waterfallWinner != null) {
                headers.set("X-IA-Ad-Type", "14");
                respond(exchange, 200, withTrackingUrls(new JSONObject()
                        .put("auction", new JSONObject().put("pricing_value", waterfallPrice))).toString());
            } else {
                exchange.sendResponseHeaders(204, -1);
                exchange.close();
            }
        } catch (JSONException e) {
            respond(exchange, 400, error("Not an auction body: " + e.getMessage()));
        }
    }

    /**
     * Adds the tracking URLs of the answer, named by the number of the auction.
     */
    private JSONObject withTrackingUrls(JSONObject answer) throws JSONException {
        String auctionId = String.valueOf(auctions.size());
        return answer.put("impression", trackingUrl("impression", auctionId))
                .put("click", trackingUrl("click", auctionId))
                .put("completion", trackingUrl("completion", auctionId));
    }

    private JSONObject findAdUnit(int adUnitId) throws JSONException {
        JSONArray placements = data.optJSONArray("placements");
        for (int i = 0; placements != null && i < placements.length(); i++) {
            JSONArray adUnits = placements.getJSONObject(i).optJSONArray("ad_units");
            for (int j = 0; adUnits != null && j < adUnits.length(); j++) {
                if (adUnits.getJSONObject(j).optInt("id", -2) == adUnitId) {
                    return adUnits.getJSONObject(j);
                }
            }
        }
        return null;
    }

    /**
     * @return the instance id of the waterfall result the request marks as winner, null when none
     */
    private static String waterfallWinner(JSONObject body) {
        JSONObject auctionData = body.optJSONObject("mediation_auction_data");
        JSONArray bids = auctionData == null ? null : auctionData.optJSONArray("mediation_bids");
        for (int i = 0; bids != null && i < bids.length(); i++) {
            JSONObject bid = bids.optJSONObject(i);
            if (bid != null && bid.optBoolean("winner", false)) {
                return bid.optString("placement_id", null);
            }
        }
        return null;
    }

    private void handleConfig(HttpExchange exchange) throws IOException {
        try {
            String appId = queryParameter(exchange.getRequestURI(), "app_id");
            String knownAppId = data.optString("app_id");
            if (!"GET".equals(exchange.getRequestMethod())) {
                respond(exchange, 405, error("Only GET is served"));
            } else if (appId == null || appId.isEmpty()) {
                respond(exchange, 400, error("No app id"));
            } else if (!appId.equals(knownAppId)) {
                respond(exchange, 404, error("Unknown app id " + appId));
            } else {
                respond(exchange, 200, configFor(exchange));
            }
        } catch (JSONException e) {
            respond(exchange, 500, "{\"error\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}");
        }
    }

    /**
     * The data file less its app id, the auction URLs filled in.
     */
    private String configFor(HttpExchange exchange) throws JSONException {
        JSONObject config = new JSONObject(data.toString());
        config.remove("app_id");
        String auctionUrl = getBaseUrl() + "/auction";
        JSONArray placements = config.optJSONArray("placements");
        for (int i = 0; placements != null && i < placements.length(); i++) {
            JSONArray adUnits = placements.getJSONObject(i).optJSONArray("ad_units");
            for (int j = 0; adUnits != null && j < adUnits.length(); j++) {
                JSONObject adUnit = adUnits.getJSONObject(j);
                if (adUnit.optString("auction_url").isEmpty()) {
                    adUnit.put("auction_url", auctionUrl);
                }
            }
        }
        return config.toString();
    }

    /**
     * The mediation layer's configuration, for a body whose "appId" is the data file's "app_id"
     * (404 with an "error" otherwise, and when the file has no "mediation" section): the section
     * as the layer reads it, with that app id. Each of the section's "networks" keeps its keys
     * ("net", the name of the layer's adapter, and an optional "label" and "lvl") but two: its
     * "settings" object goes as a JSON string, and its "floors", a price per ad type
     * ("interstitial", "rewarded", "banner"), go into "interstitialFloors", "rewardedFloors" and
     * "bannerFloors", one a network in order, -1 (the network left out) for a type it names none.
     * The section's other keys ("region", "interstitialInterval", ...) go as they are.
     */
    private void handleMediationConfig(HttpExchange exchange) throws IOException {
        try {
            String appId = new JSONObject(readBody(exchange.getRequestBody())).optString("appId");
            JSONObject section = data.optJSONObject("mediation");
            if (!"POST".equals(exchange.getRequestMethod())) {
                respond(exchange, 405, error("Only POST is taken"));
            } else if (section == null) {
                respond(exchange, 404, error("No mediation configuration"));
            } else if (!appId.equals(data.optString("app_id"))) {
                respond(exchange, 404, error("Unknown app id " + appId));
            } else {
                JSONObject config = new JSONObject(section.toString()).put("appId", appId);
                String[] types = {"interstitial", "rewarded", "banner"};
                JSONArray networks = config.optJSONArray("networks");
                for (String type : types) {
                    config.put(type + "Floors", new JSONArray());
                }
                for (int i = 0; networks != null && i < networks.length(); i++) {
                    JSONObject network = networks.getJSONObject(i);
                    JSONObject floors = (JSONObject) network.remove("floors");
                    for (String type : types) {
                        config.getJSONArray(type + "Floors").put(floors == null ? -1 : floors.optDouble(type, -1));
                    }
                    network.put("settings", network.optString("settings", "{}"));
                }
                respond(exchange, 200, config.toString());
            }
        } catch (JSONException e) {
            respond(exchange, 400, error("Not a configuration request: " + e.getMessage()));
        }
    }

    private void handleEvents(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            respond(exchange, 405, error("Only POST is taken"));
            return;
        }
        try {
            JSONArray received = new JSONObject(readBody(exchange.getRequestBody())).getJSONArray("events");
            for (int i = 0; i < received.length(); i++) {
                events.add(received.getJSONObject(i));
            }
            // The answer tells the SDK when the server took the events, which the SDK keeps as the
            // init timestamp of its session after the start event.
            respond(exchange, 200, new JSONObject().put("received", received.length())
                    .put("init_timestamp", System.currentTimeMillis()).toString());
        } catch (JSONException e) {
            respond(exchange, 400, error("Not an events body: " + e.getMessage()));
        }
    }

    private static String queryParameter(URI uri, String name) {
        String query = uri.getRawQuery();
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0 && pair.substring(0, equals).equals(name)) {
                return URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static String error(String message) {
        return "{\"error\":" + JSONObject.quote(message) + "}";
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void respond(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
