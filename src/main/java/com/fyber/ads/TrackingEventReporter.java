/*
 * Turns the lifecycle of a displayed ad into analytics events and tracking-URL requests. onEvent
 * reacts to successful display events by calling trackShow, which attaches listeners to the
 * futures and event streams of the ad's AdDisplay. Every listener runs on the shared executor and
 * calls one of the report methods. Those methods build an AnalyticsEvent through the
 * TestSuiteAnalytics helper, stamp it with latency figures from the PlacementShow timestamps, and
 * dispatch it. Impression, click and completion URLs are fired through HttpClient. Banners get no
 * display-result or close tracking, but every click is tracked rather than only the first.
 */
package com.fyber.ads;

import android.text.TextUtils;

import com.fyber.fairbid.ads.ShowOptions;
import com.fyber.fairbid.common.concurrency.FutureUtils;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.common.lifecycle.EventStream;
import com.fyber.fairbid.http.connection.HttpClient;
import com.fyber.fairbid.http.requests.JsonPostBodyProvider;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.internal.Utils;
import com.fyber.fairbid.mediation.request.MediationRequest;
import com.fyber.fairbid.user.UserInfo;

import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.json.JSONException;
import org.json.JSONObject;

public final class TrackingEventReporter implements EventStream.EventListener {

    /**
     * All listener callbacks and tracking HTTP requests are scheduled on this executor.
     */
    public final ExecutorService executor;
    /**
     * Builds and sends every analytics event; its own eventFactory and blockingEventSender are
     * reached through it.
     */
    public final TestSuiteAnalytics eventFactory;
    public final Utils.ClockHelper clock;

    public TrackingEventReporter(ScheduledThreadPoolExecutor executor,
                                 TestSuiteAnalytics eventFactory,
                                 Utils.ClockHelper clock) {
        this.executor = executor;
        this.eventFactory = eventFactory;
        this.clock = clock;
    }

    public final void trackShow(PlacementShow placementShow, AdDisplay adDisplay, MediationRequest request) {
        final TrackingEventReporter engRepEv = this;
        final PlacementRequestResult requestResult = placementShow.placementRequestResult;

        // Nothing is tracked for a show whose placement request did not succeed.
        if (!requestResult.isSuccess()) {
            return;
        }

        Constants.AdType adType = requestResult.getAdType();

        // Registered for every ad type; a TRUE outcome leads to the show-success event and
        // impression tracking in onShowResult.
        adDisplay.adDisplayedListener.addListener(
                (success, error) -> engRepEv.onShowResult(
                        request, placementShow, adDisplay, success, error
                ), engRepEv.executor
        );
        // Only full-screen formats report their first display result and their close; banners skip
        // both.
        if (placementShow.placementRequestResult.getAdType() != Constants.AdType.BANNER) {
            adDisplay.displayEventStream.getFirstEventFuture().addListener(
                    (displayResult, error) -> engRepEv.reportDisplayResult(
                            placementShow, displayResult, error
                    ), engRepEv.executor
            );

            adDisplay.closeListener.addListener(
                    (closed, error) -> engRepEv.reportAdClose(
                            placementShow, closed, error
                    ), engRepEv.executor
            );
        }

        // Banners listen to the whole click stream, so each click is tracked; other formats react
        // only to the first click event.
        if (adType == Constants.AdType.BANNER) {
            adDisplay.clickEventStream.addListener(
                    clickSuccess -> engRepEv.reportClick(placementShow, clickSuccess),
                    engRepEv.executor
            );
        } else {
            adDisplay.clickEventStream.getFirstEventFuture()
                    .addListener(new FutureUtils.Listener(
                                    adDisplay.clickEventStream.getFirstEventFuture()) {
                                     @Override
                                     public final void onComplete(Object result, Exception e) {
                                         // A click counts only when the first-click future
                                         // completed without an exception. The click URL is
                                         // requested only if it is non-empty, while the AD_CLICK
                                         // event is sent either way.
                                         if (e == null) {
                                             String clickTrackingUrl = placementShow
                                                     .showTiming.getTrackingUrls().clickUrl;

                                             if (!TextUtils.isEmpty(clickTrackingUrl)) {
                                                 HttpClient.createHttpConnectionBuilder(clickTrackingUrl)
                                                         .build()
                                                         .trigger(engRepEv.executor);
                                             }

                                             engRepEv.reportAdClick(placementShow);
                                         } else {
                                             Logger.debug("TrackingEventReporter - " +
                                                     "Click callback not successful - "
                                                     + e);
                                         }
                                     }
                                 }
                            , engRepEv.executor);
        }

        // Only rewarded ads report completion, and the reward future drives it.
        if (adType == Constants.AdType.REWARDED) {
            SettableFuture<Boolean> rewardFuture = adDisplay.rewardListener;

            rewardFuture.addListener(
                    new FutureUtils.Listener(rewardFuture) {
                        @Override
                        public final void onComplete(Object result, Exception e) {
                            // Only a TRUE reward result counts as completion; FALSE, null or a
                            // failed future only logs.
                            if ((Boolean) result == Boolean.TRUE) {

                                String engPostbackUrl = placementShow.showTiming.getTrackingUrls().completionUrl;

                                // The completion postback is sent only when a completion URL
                                // exists; the AD_COMPLETION event below is dispatched either way.
                                if (!TextUtils.isEmpty(engPostbackUrl)) {
                                    ShowOptions showOptions = placementShow.showOptions;
                                    PostbackBody postbackBody = new PostbackBody();
                                    // Custom parameters go into the body as a nested
                                    // custom_parameters object only when the show options carry a
                                    // non-empty map; a JSON error skips just that field.
                                    if (showOptions != null) {
                                        try {
                                            Map<String, String> customParameters = showOptions.getCustomParameters();
                                            if (customParameters != null && !customParameters.isEmpty()) {
                                                JSONObject customParametersJson = new JSONObject(customParameters);
                                                postbackBody.json.put("custom_parameters", customParametersJson);
                                            }
                                        } catch (JSONException ignored) {
                                        }
                                    }
                                    // A JSONException here drops the timestamp or hash field, but
                                    // the postback below is still sent with whatever was added.
                                    try {
                                        Date date = new Date();
                                        // The timestamp is in whole seconds, e.g. 12345678 ms
                                        // becomes 12345. The same Date feeds the formatted string
                                        // hashed below, so both describe one instant.
                                        postbackBody.json.put("timestamp", date.getTime() / 1000L);
                                        String formattedDate = PostbackBody.DATE_FORMAT.format(date);
                                        // Salted digest of the postback URL and the formatted date
                                        String hashValue = Utils.generateDigestForString(String.format(Locale.ENGLISH,
                                                "%s%sPLACEHOLDER_SALT", engPostbackUrl, formattedDate), "SHA512");
                                        postbackBody.json.put("hash_value", hashValue);
                                    } catch (JSONException ignored) {
                                    }
                                    // The body is the JSON built above, posted to the completion
                                    // URL on the shared executor.
                                    HttpClient.createHttpConnectionBuilder(engPostbackUrl)
                                            .withPostBodyProvider(
                                                    new JsonPostBodyProvider(postbackBody.json)
                                            )
                                            .build()
                                            .trigger(engRepEv.executor);
                                }

                                // Latency runs from the stored show-success time, e.g. success at
                                // 10000 ms and reward at 40000 ms gives 30000.
                                long latency = System.currentTimeMillis()
                                        - ((Number) placementShow.showSuccessTimestampHolder.getValue(
                                        placementShow, PlacementShow.PROPERTIES[0])).longValue();
                                TestSuiteAnalytics reporter = engRepEv.eventFactory;
                                // The completion event is flagged for auto-requesting by ad type
                                // and placement id and carries the show details, auction headers
                                // and latency.
                                AnalyticsEvent event = reporter.addAutoRequestingFlag(
                                        reporter.eventFactory.create(AnalyticsEventType.AD_COMPLETION),
                                        placementShow.placementRequestResult.getAdType(),
                                        placementShow.placementRequestResult.getPlacementId());
                                TestSuiteAnalytics.withPlacementShowDetails(event, placementShow);
                                event.responseHeaders = TestSuiteAnalytics.extractAuctionHeaders(placementShow.showTiming);
                                event.customData.put("latency", latency);
                                EventTracker.dispatch(reporter.blockingEventSender, event, "event", event, false);
                            } else {
                                Logger.debug("TrackingEventReporter - "
                                        + "Completion callback not successful - " + e);
                            }
                        }
                    },
                    engRepEv.executor
            );
        }
    }

    /**
     * Runs when the ad-displayed future completes; any result other than TRUE, including a
     * failure, ends tracking here. Refresh requests skip the SHOW_SUCCESS event but still get
     * impression tracking.
     */
    private void onShowResult(MediationRequest request,
                              PlacementShow placementShow, AdDisplay adDisplay,
                              Boolean success, Throwable th) {
        Logger.debug("TrackingEventReporter - result: " + success);

        if (success != Boolean.TRUE) {
            return;
        }
        if (!request.isRefresh()) {
            reportShowEvent(1 /* SUCCESS */, placementShow, null);
        }
        // When the network reports billable impressions, the impression URL and the billable event
        // wait for that callback; otherwise the impression URL is requested right away.
        if (adDisplay.supportsBillableImpressionCallback()) {
            adDisplay.billableImpressionListener.addListener(
                    (impressionResult, adDisplayedTh) -> reportBillableImpression(
                            placementShow, impressionResult, adDisplayedTh
                    ), executor
            );
        } else {
            String impressionTrackingUrl = placementShow.showTiming.getTrackingUrls().impressionUrl;

            if (!TextUtils.isEmpty(impressionTrackingUrl)) {
                HttpClient.createHttpConnectionBuilder(impressionTrackingUrl)
                        .build()
                        .trigger(executor);
            } else {
                // Without billable support and without an impression URL, the successful show is
                // only logged.
                Logger.debug("TrackingEventReporter - impression not being tracked " +
                                "for successfully shown ad because impression URL was not found"
                );
            }
        }
    }

    /**
     * Fires the impression URL and a BILLABLE show event only for a TRUE billable result; the
     * BILLABLE event is sent even when no impression URL exists.
     */
    private void reportBillableImpression(PlacementShow placementShow,
                                          Boolean billableImpressionResult, Throwable th) {
        Logger.debug("TrackingEventReporter - billable impression: " +
                billableImpressionResult);
        if (billableImpressionResult != Boolean.TRUE) {
            return;
        }

        String impressionTrackingUrl = placementShow.showTiming.getTrackingUrls().impressionUrl;

        if (!TextUtils.isEmpty(impressionTrackingUrl)) {
            HttpClient.createHttpConnectionBuilder(impressionTrackingUrl)
                    .build()
                    .trigger(executor);
        } else {
            Logger.debug("TrackingEventReporter - impression not being tracked " +
                            "for successfully shown ad because impression URL was not found"
            );
        }

        reportShowEvent(3 /* BILLABLE */, placementShow, null);
    }

    /**
     * Successful display results produce nothing here; failures are split between a timeout event
     * and an ordinary show failure.
     */
    private void reportDisplayResult(PlacementShow placementShow, DisplayResult displayResult,
                                     Throwable th) {
        Logger.debug("TrackingEventReporter - DisplayResult: " + displayResult);
        if (!displayResult.isSuccess()) {
            DisplayResult.Error error = displayResult.getError();

            // A missing error or any non-timeout error is an ordinary failure, reported unless the
            // show came from the request-winner source.
            if (error == null || error.getErrorType() != DisplayResult.ErrorType.TIMEOUT) {
                if (placementShow.showSource != PlacementShow.ShowSource.REQUEST_WINNER) {
                    reportShowEvent(2 /* FAILURE */, placementShow,
                            displayResult.getErrorMessage());
                }
            } else {
                // On the timeout path, latency runs from the show request and age from when the
                // placement result was obtained; e.g. request at 5000, result at 2000 and now 9000
                // give latency 4000 and age 7000.
                int displayTimeoutInSeconds = displayResult.getDisplayTimeout();
                long currentTimestamp = System.currentTimeMillis();
                long latency = currentTimestamp - placementShow.requestTimestamp;
                long age = currentTimestamp - placementShow.placementRequestResult.getTimestamp();

                // The timeout event also carries fallback details, the auction headers and the
                // display timeout widened to long.
                AnalyticsEvent event = eventFactory.addAutoRequestingFlag(
                        eventFactory.eventFactory.create(AnalyticsEventType.SHOW_FAIL_TIMEOUT),
                        placementShow.placementRequestResult.getAdType(),
                        placementShow.placementRequestResult.getPlacementId());
                TestSuiteAnalytics.addLatencyAndAge(event, placementShow, latency, age);
                TestSuiteAnalytics.addFallbackInfo(event, placementShow);
                event.customData.put("display_timeout", (long) displayTimeoutInSeconds);
                event.responseHeaders = TestSuiteAnalytics.extractAuctionHeaders(placementShow.showTiming);
                EventTracker.dispatch(eventFactory.blockingEventSender, event, "event", event, false);
            }
        }
    }

    /**
     * Banner click handler with the same URL-then-event steps as the full-screen path, driven by
     * each TRUE value on the click stream.
     */
    private void reportClick(PlacementShow placementShow, Boolean clickResult) {
        if (clickResult == Boolean.TRUE) {
            String clickTrackingUrl = placementShow.showTiming.getTrackingUrls().clickUrl;

            if (!TextUtils.isEmpty(clickTrackingUrl)) {
                HttpClient.createHttpConnectionBuilder(clickTrackingUrl)
                        .build()
                        .trigger(executor);
            }

            reportAdClick(placementShow);
        } else {
            Logger.debug("TrackingEventReporter - Click callback not successful");
        }
    }

    /**
     * eventType selects the event: 1 for show success, 2 for show failure with the given message,
     * 3 for billable show success. Any other value computes the timings and sends nothing.
     */
    public final void reportShowEvent(int eventType, PlacementShow placementShow,
                                      String failureMessage) {
        // Both timings share one clock reading, so latency and age are measured at the same
        // instant.
        long currentTimestamp = System.currentTimeMillis();
        long latency = currentTimestamp - placementShow.requestTimestamp;
        long age = currentTimestamp - placementShow.placementRequestResult.getTimestamp();

        switch (eventType) {
            case 1 /* SUCCESS */: {
                AnalyticsEvent event = eventFactory.addAutoRequestingFlag(
                        eventFactory.eventFactory.create(AnalyticsEventType.SHOW_SUCCESS),
                        placementShow.placementRequestResult.getAdType(),
                        placementShow.placementRequestResult.getPlacementId());
                TestSuiteAnalytics.addLatencyAndAge(event, placementShow, latency, age);
                TestSuiteAnalytics.addFallbackInfo(event, placementShow);
                event.responseHeaders = TestSuiteAnalytics.extractAuctionHeaders(placementShow.showTiming);
                // The success event carries the winner's pricing value as ecpm, which may be null,
                // plus the current user id.
                Double ecpm = TestSuiteAnalytics.getPricingValueOrNull(placementShow.winnerResult);
                event.customData.put("ecpm", ecpm);
                String userId = UserInfo.getUserId();
                event.customData.put("user_id", userId);
                ShowOptions showOptions = placementShow.showOptions;
                // Custom parameters are attached only when the show options exist and hold a
                // non-empty map.
                if (showOptions != null && showOptions.getCustomParameters() != null && !showOptions.getCustomParameters().isEmpty()) {
                    event.customParameters = new CustomParams(showOptions.getCustomParameters());
                }
                EventTracker.dispatch(eventFactory.blockingEventSender, event, "event", event, false);
                break;
            }
            case 2 /* FAILURE */:
                eventFactory.reportShowFailure(placementShow, latency, age, failureMessage);
                break;
            // The billable event gets latency, age and headers, but no fallback, pricing or user
            // data.
            case 3 /* BILLABLE */: {
                AnalyticsEvent event = eventFactory.addAutoRequestingFlag(
                        eventFactory.eventFactory.create(AnalyticsEventType.BILLABLE_SHOW_SUCCESS),
                        placementShow.placementRequestResult.getAdType(),
                        placementShow.placementRequestResult.getPlacementId());
                TestSuiteAnalytics.addLatencyAndAge(event, placementShow, latency, age);
                event.responseHeaders = TestSuiteAnalytics.extractAuctionHeaders(placementShow.showTiming);
                EventTracker.dispatch(eventFactory.blockingEventSender, event, "event", event, false);
                break;
            }
        }
    }

    /**
     * Only a TRUE close result is reported; latency runs from the stored show-success time to the
     * close.
     */
    private void reportAdClose(PlacementShow placementShow, Boolean closed,
                               Throwable th) {
        if (closed == Boolean.TRUE) {
            long latency = System.currentTimeMillis()
                    - ((Number) placementShow.showSuccessTimestampHolder.getValue(
                    placementShow, PlacementShow.PROPERTIES[0])).longValue();
            AnalyticsEvent event = eventFactory.addAutoRequestingFlag(
                    eventFactory.eventFactory.create(AnalyticsEventType.AD_CLOSE),
                    placementShow.placementRequestResult.getAdType(),
                    placementShow.placementRequestResult.getPlacementId());
            TestSuiteAnalytics.withPlacementShowDetails(event, placementShow);
            event.responseHeaders = TestSuiteAnalytics.extractAuctionHeaders(placementShow.showTiming);
            event.customData.put("latency", latency);
            EventTracker.dispatch(eventFactory.blockingEventSender, event, "event", event, false);
        }
    }

    /**
     * Shared by the banner and full-screen click paths; latency runs from the stored show-success
     * time to the click.
     */
    public final void reportAdClick(PlacementShow placementShow) {
        long latency = System.currentTimeMillis()
                - ((Number) placementShow.showSuccessTimestampHolder.getValue(
                placementShow, PlacementShow.PROPERTIES[0])).longValue();
        AnalyticsEvent event = eventFactory.addAutoRequestingFlag(
                eventFactory.eventFactory.create(AnalyticsEventType.AD_CLICK),
                placementShow.placementRequestResult.getAdType(),
                placementShow.placementRequestResult.getPlacementId());
        TestSuiteAnalytics.withPlacementShowDetails(event, placementShow);
        event.responseHeaders = TestSuiteAnalytics.extractAuctionHeaders(placementShow.showTiming);
        event.customData.put("latency", latency);
        EventTracker.dispatch(eventFactory.blockingEventSender, event, "event", event, false);
    }

    /**
     * Only display events of type 1 that are not error results start tracking; all other events
     * are ignored.
     */
    @Override
    public final void onEvent(Object rawEvent) {
        AdEvents.AdEvent event = (AdEvents.AdEvent) rawEvent;
        if (event.eventType() == 1) {
            AdEvents.DisplayEvent displayEvent = (AdEvents.DisplayEvent) event;
            if (!displayEvent.isErrorResult) {
                trackShow(displayEvent.source, displayEvent.adDisplay,
                        displayEvent.mediationRequest);
            }
        }
    }
}
