// Stand-in for the SDK's ad servers (the mediate endpoint that answers the app's configuration, the
// exchange's auction endpoint, the analytics events endpoint, and the offer wall's page and virtual
// currency server), written from what the SDK core requests and reads.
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
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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
 * <li>GET /offerwall?appid=ID&amp;placement_id=P: the offer wall page of the placement (see
 * {@link #handleOfferWall}).</li>
 * <li>GET /vcs?appid=ID&amp;uid=U&amp;currency_id=C&amp;ltid=T: the user's virtual currency from
 * the data file's "offer_wall" section (see {@link #handleCurrency}); the requests are kept (see
 * {@link #getCurrencyRequests()}).</li>
 * </ul>
 * The SDK is pointed at it through the setting fairbid.server.url = {@link #getBaseUrl()}.
 */
public final class AdServer {

    private final JSONObject data;
    private final HttpServer server;
    private final List<JSONObject> events = Collections.synchronizedList(new ArrayList<JSONObject>());
    private final List<JSONObject> auctions = Collections.synchronizedList(new ArrayList<JSONObject>());
    private final List<JSONObject> trackingHits = Collections.synchronizedList(new ArrayList<JSONObject>());
    private final List<JSONObject> currencyRequests = Collections.synchronizedList(new ArrayList<JSONObject>());
    /**
     * The number of transactions made so far, by user and currency.
     */
    private final Map<String, Integer> transactions = new ConcurrentHashMap<>();

    /**
     * @param data the data file's content: "app_id", "networks", "placements", optional SDK
     *             settings, and the optional "offer_wall" and "mediation" sections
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
        server.createContext("/offerwall", this::handleOfferWall);
        server.createContext("/vcs", this::handleCurrency);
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
     * instance; and each programmatic instance of the ad unit (type "programmatic") bids at its
     * "pricing_value" when the body's "mediation_auction_data"."pmn_bids" hold a bidder for it (its
     * "pmn_id" the instance's network, its "pmn_placement" the instance id). The highest bid wins: a
     * programmatic instance with its ad (X-IA-Ad-Type 11, its bidder's "pmn_id" under "pmn"), the
     * exchange with its ad (X-IA-Ad-Type 4, and the advertiser domain X-IA-Adomain when the instance
     * gives an "adomain"), or the waterfall winner, told to stand (X-IA-Ad-Type 14), each with its
     * tracking URLs; without a bid the answer is 204, no fill.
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
            JSONObject programmaticInstance = null;
            String programmaticName = null;
            double programmaticPrice = 0.0;
            double waterfallPrice = 0.0;
            String waterfallWinner = fallback ? null : waterfallWinner(body);
            for (int i = 0; instances != null && i < instances.length(); i++) {
                JSONObject instance = instances.getJSONObject(i);
                double price = instance.optDouble("pricing_value", 0.0);
                if ("exchange".equals(instance.optString("type")) && price > exchangePrice) {
                    exchangeInstance = instance;
                    exchangePrice = price;
                } else if ("programmatic".equals(instance.optString("type"))) {
                    String bidder = programmaticBidder(body, instance);
                    if (bidder != null && price > programmaticPrice) {
                        programmaticInstance = instance;
                        programmaticName = bidder;
                        programmaticPrice = price;
                    }
                } else if (instance.optString("instance_id").equals(waterfallWinner)) {
                    waterfallPrice = price;
                }
            }
            Headers headers = exchange.getResponseHeaders();
            headers.set("X-IA-SESSION-TIMEOUT", "1800");
            if (programmaticInstance != null && programmaticPrice > Math.max(exchangePrice, waterfallPrice)) {
                headers.set("X-IA-Ad-Type", "11");
                respond(exchange, 200, withTrackingUrls(new JSONObject()
                        .put("pmn", new JSONObject().put("pmn_id", programmaticName))
                        .put("ad", new JSONObject().put("markup", "<div id=\"pmn-" + adUnit.getInt("id") + "-"
                                + programmaticInstance.getString("instance_id") + "\">ad</div>"))
                        .put("auction", new JSONObject().put("pricing_value", programmaticPrice))).toString());
            } else if (exchangeInstance != null && exchangePrice > waterfallPrice) {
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

    /**
     * @return the "pmn_id" of the programmatic bidder the request names for the instance: its
     * network, bidding for its instance id; null when none
     */
    private static String programmaticBidder(JSONObject body, JSONObject instance) {
        JSONObject auctionData = body.optJSONObject("mediation_auction_data");
        JSONArray bids = auctionData == null ? null : auctionData.optJSONArray("pmn_bids");
        for (int i = 0; bids != null && i < bids.length(); i++) {
            JSONObject bid = bids.optJSONObject(i);
            if (bid != null && bid.optString("pmn_id").equals(instance.optString("network"))
                    && bid.optString("pmn_placement").equals(instance.optString("instance_id"))) {
                return bid.optString("pmn_id");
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
     * The data file less its app id and its offer wall section, the auction URLs filled in.
     */
    private String configFor(HttpExchange exchange) throws JSONException {
        JSONObject config = new JSONObject(data.toString());
        config.remove("app_id");
        config.remove("offer_wall");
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

    /**
     * @return the virtual currency requests received so far, in order, each with its "appid",
     * "uid", "currency_id" and "ltid" when sent
     */
    public List<JSONObject> getCurrencyRequests() {
        synchronized (currencyRequests) {
            return new ArrayList<>(currencyRequests);
        }
    }

    /**
     * A plain page that names the placement, for the data file's app id (404 otherwise).
     */
    private void handleOfferWall(HttpExchange exchange) throws IOException {
        String appId = queryParameter(exchange.getRequestURI(), "appid");
        if (!data.optString("app_id").equals(appId)) {
            respond(exchange, 404, error("Unknown app id " + appId));
            return;
        }
        String placement = String.valueOf(queryParameter(exchange.getRequestURI(), "placement_id"))
                .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        byte[] page = ("<html><body><h1>Offer wall</h1><p>Placement " + placement + "</p></body></html>")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, page.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(page);
        }
    }

    /**
     * The coins the user earned in a currency of the data file's "offer_wall"."currencies" (the
     * one marked "default" when the request names none) since the transaction ltid, or all of them
     * without one. Each request first makes a new transaction of the currency's "amount", whose id
     * counts on from the currency's "first_transaction_id". The answer, {delta_of_coins,
     * latest_transaction_id, currency_id, currency_name, is_default}, is signed in the header
     * X-Signature: the SHA-1 of the body followed by the section's "security_token". An app id
     * other than the file's (404) or an unknown currency (400) gets {error_code, message}.
     */
    private void handleCurrency(HttpExchange exchange) throws IOException {
        try {
            JSONObject request = new JSONObject();
            for (String name : new String[] {"appid", "uid", "currency_id", "ltid"}) {
                request.put(name, queryParameter(exchange.getRequestURI(), name));
            }
            currencyRequests.add(request);
            JSONObject offerWall = data.optJSONObject("offer_wall");
            if (offerWall == null || !data.optString("app_id").equals(request.optString("appid"))) {
                respond(exchange, 404, currencyError("ERROR_INVALID_APPID", "Unknown app id " + request.optString("appid")));
                return;
            }
            JSONObject currency = findCurrency(offerWall.optJSONArray("currencies"), request.optString("currency_id"));
            if (currency == null) {
                respond(exchange, 400, currencyError("ERROR_INVALID_CURRENCY_ID", "Unknown currency " + request.optString("currency_id")));
                return;
            }
            long first = currency.getLong("first_transaction_id");
            long latest = first - 1 + transactions.merge(request.optString("uid") + "/" + currency.getString("id"), 1, Integer::sum);
            long since = first - 1;
            try {
                since = Math.max(since, Long.parseLong(request.optString("ltid")));
            } catch (NumberFormatException e) {
                // No transaction of this currency given: all of them count.
            }
            String body = new JSONObject()
                    .put("delta_of_coins", currency.getDouble("amount") * Math.max(0, latest - since))
                    .put("latest_transaction_id", String.valueOf(latest))
                    .put("currency_id", currency.getString("id"))
                    .put("currency_name", currency.optString("name"))
                    .put("is_default", currency.optBoolean("default")).toString();
            exchange.getResponseHeaders().set("X-Signature", sha1(body + offerWall.optString("security_token")));
            respond(exchange, 200, body);
        } catch (JSONException e) {
            respond(exchange, 500, currencyError("ERROR_INVALID_DATA", "The data file's offer wall section: " + e.getMessage()));
        }
    }

    /**
     * @return the currency of that id, the default one for an empty id, null when none
     */
    private static JSONObject findCurrency(JSONArray currencies, String currencyId) throws JSONException {
        for (int i = 0; currencies != null && i < currencies.length(); i++) {
            JSONObject currency = currencies.getJSONObject(i);
            if (currencyId.isEmpty() ? currency.optBoolean("default") : currencyId.equals(currency.optString("id"))) {
                return currency;
            }
        }
        return null;
    }

    private static String currencyError(String code, String message) {
        return "{\"error_code\":" + JSONObject.quote(code) + ",\"message\":" + JSONObject.quote(message) + "}";
    }

    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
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
