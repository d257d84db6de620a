// Stand-in for the SDK's ad servers (the mediate endpoint that answers the app's configuration, and
// the analytics events endpoint), written from what the SDK core requests and reads.
package adserver;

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
import java.nio.file.Files;
import java.nio.file.Paths;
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
 * <li>POST /events: a body {"events": [...]}; the events are kept (see {@link #getEvents()}) and
 * the answer gives the count and the server time as "init_timestamp".</li>
 * </ul>
 * The SDK is pointed at it through the setting fairbid.server.url = {@link #getBaseUrl()}.
 */
public final class AdServer {

    private final JSONObject data;
    private final HttpServer server;
    private final List<JSONObject> events = Collections.synchronizedList(new ArrayList<JSONObject>());

    /**
     * @param data the data file's content: "app_id", "networks", "placements" and optional SDK
     *             settings
     * @param port the port to listen on, 0 for a free one
     */
    public AdServer(JSONObject data, int port) throws IOException {
        this.data = data;
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/config", this::handleConfig);
        server.createContext("/events", this::handleEvents);
    }

    public static AdServer fromFile(String dataFile, int port) throws IOException, JSONException {
        return new AdServer(new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)), port);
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

    /**
     * Serves a data file until the process ends: java adserver.AdServer DATA_FILE [PORT].
     */
    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: AdServer DATA_FILE [PORT]");
            System.exit(2);
        }
        AdServer server = fromFile(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 0).start();
        System.out.println("Ad server stand-in at " + server.getBaseUrl());
    }
}
