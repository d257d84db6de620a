package com.fyber.fairbid.internal;

import android.net.Uri;

/**
 * Where the SDK finds its servers: the configuration (mediate endpoint) and the analytics events.
 * Both hang off one base URL, the setting {@link #SERVER_URL_PROPERTY}, which the host app sets
 * before the SDK starts; the auction URLs come with the configuration. There is no built-in
 * address: without the setting every request fails.
 */
public final class Endpoints {

    /**
     * The system property that holds the base URL of the SDK's servers, e.g.
     * "http://127.0.0.1:8080".
     */
    public static final String SERVER_URL_PROPERTY = "fairbid.server.url";

    private Endpoints() {
    }

    /**
     * @return the base URL without a trailing slash, "" when it is not set
     */
    public static String getServerUrl() {
        String url = System.getProperty(SERVER_URL_PROPERTY, "").trim();
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /**
     * @return the mediate endpoint that answers the configuration of the app
     */
    public static String getConfigUrl(String appId, boolean testSuiteRequest) {
        return getServerUrl() + "/config?app_id=" + Uri.encode(appId) + (testSuiteRequest ? "&test_suite=true" : "");
    }

    /**
     * @return where analytics events are posted
     */
    public static String getEventsUrl() {
        return getServerUrl() + "/events";
    }
}
