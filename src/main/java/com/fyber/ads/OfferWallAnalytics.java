/*
 * Each call builds a separate analytics pipeline for the Offer Wall from the service locator's
 * context, executor, clock and session tracker. Events are made by one factory and sent through a
 * queuing sender to the events endpoint. An SdkStartTracker for the Offer Wall product sends the
 * start event and hands its response to a StartEventResponseHandler. The returned reporter bundles
 * the tracker, the factory and a sending queue set up from the mediation config's events settings.
 */
package com.fyber.ads;

import android.content.Context;

import com.fyber.fairbid.ads.OfferWallStartOptions;
import com.fyber.fairbid.internal.ContextReference;
import com.fyber.fairbid.internal.Endpoints;
import com.fyber.fairbid.internal.SdkDataHolder;
import com.fyber.fairbid.internal.ServiceLocator;
import com.fyber.fairbid.internal.TrackingIDsUtils;
import com.fyber.fairbid.sdk.session.UserSessionManager;
import com.fyber.fairbid.user.UserInfo;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * The Offer Wall's analytics, built at its start: its own tracking ids and event queue to the
 * SDK's events endpoint, and an SDK start tracker of the Offer Wall product.
 */
public final class OfferWallAnalytics {

    /**
     * The class has only the static factory and cannot be instantiated.
     */
    private OfferWallAnalytics() {
    }

    /**
     * @return the reporter of the Offer Wall's events; its sdkStartReporter reports the start
     */
    public static OfferWallEventReporter createReporter(ServiceLocator services, OfferWallParams params, OfferWallStartOptions options) {
        ContextReference contextReference = services.getContextReference();
        Context context = contextReference.getApplicationContext();
        ScheduledThreadPoolExecutor executor = services.getScheduledExecutor();
        CacheTimingInfo dataHolder = new SdkDataHolder(context);
        AnalyticsEvent.EventFactory eventFactory = new AnalyticsEvent.EventFactory(context, dataHolder, new TrackingIDsUtils(context),
                new UserSessionManager(services.userSessionTracker.getValue()));
        // This is a static field, so it sets the endpoint for every EventSender, not only the one
        // built below.
        EventSender.endpoint = Endpoints.getEventsUrl();
        EventSender eventSender = new EventSender(new ExecutorHolder(executor), new LogBridge());
        // The same foreground task dependencies go to the queuing sender and to the start tracker.
        PausableRunnable2.Dependencies foregroundTasks = new PausableRunnable2.Dependencies(contextReference, executor);
        QueuingEventSender queuingEventSender = new QueuingEventSender(eventSender, executor, foregroundTasks);
        StartEventResponseHandler startEventResponseHandler = new StartEventResponseHandler(dataHolder, queuingEventSender,
                new AdEventData(new AdEventData.Storage(context.getSharedPreferences(UserInfo.SDK_PREFERENCES, Context.MODE_PRIVATE))));
        SdkStartTracker sdkStartTracker = new SdkStartTracker(AdProduct.OFFERWALL, eventFactory, executor, eventSender,
                startEventResponseHandler, params, foregroundTasks, dataHolder, options);
        // The tracker takes the response handler in its constructor, so the handler's link back to
        // the tracker for start failures can only be set afterwards.
        startEventResponseHandler.reportStartEventFailure = new SdkStartFailReference(sdkStartTracker);
        return new OfferWallEventReporter(sdkStartTracker, eventFactory,
                new EventSendingQueue(queuingEventSender, ServiceLocator.getMediationConfig().eventsConfiguration), services.getClock());
    }
}
