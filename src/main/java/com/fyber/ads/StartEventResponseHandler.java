/*
 * Parses the reply to the start event in process and then routes it: onSuccessResponse returns
 * true only when init_timestamp is present, and it feeds that value to the cache timing holder and
 * the install storage and sends the next queued event. A reply without the key and any error reply
 * both go through the reportStartEventFailure callback. Status codes and server feedback are
 * logged through LogBridge.INSTANCE.
 */
package com.fyber.ads;

import com.fyber.fairbid.internal.Logger;

import java.io.IOException;
import java.io.InputStream;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 Response handler for the event 2000. On success it stores the init timestamp sent by
 the server, records the first start timestamps and releases the queued events.
 */
public final class StartEventResponseHandler extends ListenableResponseHandler<JSONObject> {

    /**
     * Not set by the constructor; it must be assigned before any response is handled, because both
     * the missing-timestamp path and onErrorResponse throw UninitializedPropertyAccessException
     * while it is null.
     */
    public Function2<? super Integer, ? super String, Unit> reportStartEventFailure;
    public final CacheTimingInfo dataHolder;
    public final QueuingEventSender queuingEventSender;
    public final AdEventData installMetricsManager;
    public final LogSink logger;

    public StartEventResponseHandler(CacheTimingInfo dataHolder, QueuingEventSender queuingEventSender, AdEventData installMetricsManager) {
        // The logger is always LogBridge.INSTANCE rather than a constructor argument.
        LogSink logger = LogBridge.INSTANCE;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dataHolder, "dataHolder");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(queuingEventSender, "queuingEventSender");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(installMetricsManager, "installMetricsManager");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(logger, "logger");
        this.dataHolder = dataHolder;
        this.queuingEventSender = queuingEventSender;
        this.installMetricsManager = installMetricsManager;
        this.logger = logger;
    }

    @Override
    public final JSONObject process(int statusCode, String errorMessage, InputStream inputStream) throws IOException, JSONException {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inputStream, "inputStream");
        String body = StreamUtils.readString(inputStream);
        if (!(body.length() > 0)) {
            body = null;
        }
        if (body == null) {
            body = "{}";
        }
        return new JSONObject(body);
    }

    @Override
    public final boolean onSuccessResponse(int statusCode, JSONObject response) throws JSONException {
        this.logger.logDebug("StartEventResponseHandler - Event 2000 reported successfully - Status code: " + statusCode);
        boolean success = false;
        // optLong yields -1 when the response is null and when init_timestamp is absent or not
        // numeric; for example, a body of {} gives -1 and takes the failure path, and a server
        // value of exactly -1 is treated the same way.
        long initTimestamp = response != null ? response.optLong("init_timestamp", -1) : -1;
        if (initTimestamp == -1) {
            this.logger.logDebug("[StartEventResponseHandler] - The start event didn't get a valid timestamp from the server -> \n" + (response != null ? response.toString(2) : null));
            Function2<? super Integer, ? super String, Unit> reportFailure = this.reportStartEventFailure;
            if (reportFailure == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("reportStartEventFailure");
                reportFailure = null;
            }
            // The method then returns false, so the failure is reported even though the HTTP
            // exchange itself succeeded.
            reportFailure.invoke(Integer.valueOf(statusCode), "Missing \"init_timestamp\" key on the response");
        } else {
            this.logger.logDebug("[StartEventResponseHandler] - The start event got a valid timestamp from the server -> " + initTimestamp);
            CacheTimingInfo cacheTimingInfo = this.dataHolder;
            cacheTimingInfo.setExpirationTime(initTimestamp);
            AdEventData adEventData = this.installMetricsManager;
            // Each first-start timestamp is written only while its preference still holds -1; for
            // example, if first_sdk_start_timestamp is already 1000, a later reply with 2000
            // leaves it at 1000, and each of the three keys is checked on its own.
            if (adEventData.storage.preferences.getLong("first_app_version_start_timestamp", -1) == -1) {
                adEventData.storage.setFirstAppVersionStartTimestamp(initTimestamp);
            }
            if (adEventData.storage.preferences.getLong("first_sdk_start_timestamp", -1) == -1) {
                adEventData.storage.setFirstSdkStartTimestamp(initTimestamp);
            }
            if (adEventData.storage.preferences.getLong("first_sdk_version_start_timestamp", -1) == -1) {
                adEventData.storage.setFirstSdkVersionStartTimestamp(initTimestamp);
            }
            // Only the head of the queue is polled and sent here. When the queue is already empty,
            // isIdle is switched from false to true, and compareAndSet leaves it untouched
            // if it is already true.
            QueuingEventSender queuingEventSender = this.queuingEventSender;
            final AnalyticsEvent poll = queuingEventSender.queue.poll();
            if (poll != null) {
                Logger.debug("[QueuingEventSender] The event " + poll.base.eventType + " will now be sent");
                queuingEventSender.send(poll, false);
            } else {
                queuingEventSender.isIdle.compareAndSet(false, true);
            }
            success = true;
        }
        return success;
    }

    @Override
    public final void onErrorResponse(int statusCode, JSONObject response, String errorMessage) {
        Function2<? super Integer, ? super String, Unit> reportFailure = this.reportStartEventFailure;
        if (reportFailure == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("reportStartEventFailure");
            reportFailure = null;
        }
        // The failure is reported before the log message is built, so the callback receives the
        // raw error message without any server feedback.
        reportFailure.invoke(Integer.valueOf(statusCode), errorMessage);
        String message = "[StartEventResponseHandler] Error (status code: " + statusCode + ") while sending event 2000:\nError message: " + errorMessage;
        try {
            // toString(2) can throw JSONException; catching it means the warning is still logged,
            // just without the server feedback part.
            message = message + "\nError feedback from server:\n" + (response != null ? response.toString(2) : null);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        this.logger.logWarning(message);
    }

}
