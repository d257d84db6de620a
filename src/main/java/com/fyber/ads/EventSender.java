/*
 * Posts analytics events as JSON to an endpoint that can be configured. sendEvent turns an event's
 * data into JSON, tags it with an event-id header and passes it to sendEventData. sendEventData
 * wraps the object in an "events" array and runs the built HTTP request on the executor held by
 * payloadSender. The static endpoint is shared by every instance, and results go to the caller's
 * ResponseHandler.
 */
package com.fyber.ads;

import com.fyber.fairbid.http.connection.HttpClient;
import com.fyber.fairbid.http.requests.JsonPostBodyProvider;
import com.fyber.fairbid.http.responses.ResponseHandler;

import java.util.Collections;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventSender {
    public final LogSink logger;
    public final ExecutorHolder payloadSender;
    /**
     * Where events are POSTed, set at SDK start from its options. While it is not set nothing is
     * sent: each send is logged and reported to its handler as failed, to be retried later.
     */
    public static volatile String endpoint;

    public EventSender(ExecutorHolder payloadSender, LogSink logger) {
        this.payloadSender = payloadSender;
        this.logger = logger;
    }

    public <T> void sendEvent(AnalyticsEvent event, ResponseHandler<T> responseHandler) {
        try {
            JSONObject jsonObject = NetworkStatusReporter.toJsonObject(event.getData());
            // The header value is the event type as a decimal string, so type 7 becomes "7".
            Map singletonMap = Collections.singletonMap("X-FairBid-EventId", String.valueOf(event.base.eventType));
            sendEventData(jsonObject, responseHandler, singletonMap);
        } catch (JSONException e) {
            // When conversion fails, the event is only logged and the handler gets no callback.
            this.logger.logInfo("Sending event " + event.base.eventType + " failed on attaching data: " + e.getMessage());
        }
    }

    public <T> void sendEventData(JSONObject eventDataJSON, ResponseHandler<T> responseHandler, Map<String, String> headers) {
        JSONObject jSONObject2 = new JSONObject();
        JSONArray jSONArray = new JSONArray();
        jSONArray.put(eventDataJSON);
        // If adding the array fails, sending continues and the request goes out with an empty body
        // object.
        try {
            jSONObject2.put("events", jSONArray);
        } catch (JSONException e) {
            this.logger.logInfo("Sending events failed: " + e.getMessage());
        }
        // The endpoint is read once into a local so the check and the request use the same value
        // even if another thread changes it.
        String url = endpoint;
        if (url == null || url.isEmpty()) {
            this.logger.logInfo("Event not sent: no events endpoint is set");
            responseHandler.onError(-1, Collections.emptyMap(), null, "No events endpoint is set");
            return;
        }
        ExecutorHolder executorHolder = this.payloadSender;
        HttpClient.createHttpConnectionBuilder(url).withPostBodyProvider(new JsonPostBodyProvider(jSONObject2)).withHeaders(headers).withResponseHandler(responseHandler).build().trigger(executorHolder.executor);
    }
}
