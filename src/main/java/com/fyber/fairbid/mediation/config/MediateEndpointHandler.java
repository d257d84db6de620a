package com.fyber.fairbid.mediation.config;

import com.fyber.fairbid.http.connection.HttpClient;
import com.fyber.fairbid.http.responses.JsonObjectResponseHandler;
import com.fyber.fairbid.internal.Endpoints;
import com.fyber.fairbid.internal.Logger;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;

/**
 * Requests the app's configuration from the mediate endpoint and hands each answer, with its
 * response headers, or the failure to the listener. taskScheduler runs the requests, one at a time.
 */
public final class MediateEndpointHandler {

    /**
     * Told of each answer of the mediate endpoint.
     */
    public interface Listener {

        /**
         * @param testSuiteRequest whether the Test Suite asked, so the placements carry every ad unit
         */
        void onConfigLoaded(JSONObject config, Map<String, List<String>> headers, boolean testSuiteRequest);

        /**
         * @param errorCode the HTTP status, -1 when the server gave no answer
         */
        void onConfigFailed(int errorCode, String errorMessage);
    }

    public final TaskScheduler taskScheduler = new TaskScheduler();
    /**
     * The app whose configuration is requested, set when mediation starts.
     */
    public volatile String appId;
    public final Executor executor;
    public final Listener listener;
    private final AtomicBoolean requestInFlight = new AtomicBoolean(false);

    public MediateEndpointHandler(Executor executor, Listener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    /**
     * Requests the configuration; the listener is told of the answer on the executor.
     *
     * @param testSuiteRequest whether the Test Suite asks, so the answer carries every ad unit
     */
    public void requestConfig(boolean testSuiteRequest) {
        requestInFlight.set(true);
        String url = Endpoints.getConfigUrl(appId, testSuiteRequest);
        Logger.debug("MediateEndpointHandler - requesting the configuration from " + url);
        HttpClient.createHttpConnectionBuilder(url).withResponseHandler(new JsonObjectResponseHandler() {
            @Override
            public Object process(int responseCode, String errorMessage, InputStream inputStream) throws IOException, JSONException {
                return JsonObjectResponseHandler.DefaultImpls.process(this, responseCode, errorMessage, inputStream);
            }

            @Override
            public void onSuccess(int responseCode, Map headers, Object response) {
                requestInFlight.set(false);
                if (response == null) {
                    listener.onConfigFailed(responseCode, "The configuration is empty");
                } else {
                    listener.onConfigLoaded((JSONObject) response, headers != null
                            ? Collections.<String, List<String>>unmodifiableMap(headers) : Collections.<String, List<String>>emptyMap(), testSuiteRequest);
                }
            }

            @Override
            public void onError(int responseCode, Map headers, Object response, String errorMessage) {
                requestInFlight.set(false);
                // The server tells why in the "error" field of its answer, when it answers.
                String reason = response != null ? ((JSONObject) response).optString("error", errorMessage) : errorMessage;
                listener.onConfigFailed(responseCode, reason != null ? reason : "The configuration could not be loaded");
            }
        }).build().trigger(executor);
    }

    /**
     * Runs configuration requests on the executor.
     */
    public final class TaskScheduler {

        /**
         * @param always whether the task runs even while another request is waiting for its
         *               answer, which otherwise brings the fresh configuration already
         */
        public void schedule(MediateEndpointTask task, boolean always) {
            if (always || !requestInFlight.get()) {
                executor.execute(task);
            }
        }
    }
}
