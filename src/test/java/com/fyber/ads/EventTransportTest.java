/*
 * Each test runs a JDK HttpServer on a free loopback port. Its /event handler records the arrival
 * time, the X-FairBid-EventId header and the body in received, then answers with the next queued
 * status. setUp points the static EventSender.endpoint at that server and builds the sender and
 * the event factory. tearDown stops the server and clears the endpoint so it does not leak into
 * other tests. The first test checks that queued events wait for the start response and that a
 * remotely disabled type is dropped; the second checks the resend timing of RetryScheduler.
 */
package com.fyber.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fyber.fairbid.internal.ContextReference;
import com.fyber.fairbid.internal.TrackingIDsUtils;
import com.fyber.fairbid.sdk.session.UserSessionManager;
import com.fyber.fairbid.sdk.session.UserSessionTracker;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Analytics events go through the queue and the real HTTP transport to the events endpoint.
 */
@RunWith(RobolectricTestRunner.class)
public class EventTransportTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each entry is {arrival millis, event id header, body text}; nextEvent and the retry test
     * read them by index.
     */
    private final BlockingQueue<Object[]> received = new LinkedBlockingQueue<>();
    /** Statuses the server answers with, one per request; 200 once they run out. */
    private final BlockingQueue<Integer> statuses = new LinkedBlockingQueue<>();
    /**
     * Starts at -1 and returns whatever expiration time it was last given. The same instance goes
     * to the factory and to StartEventResponseHandler, and the 2103 event is expected to carry the
     * 1234 init_timestamp from the start response.
     */
    private final CacheTimingInfo dataHolder = new CacheTimingInfo() {
        long initTimestamp = -1;
        public long getExpirationTime() { return initTimestamp; }
        public long getLastUsedTime() { return 0; }
        public boolean isExpired() { return false; }
        public void setExpirationTime(long expirationTime) { initTimestamp = expirationTime; }
    };
    private HttpServer server;
    private EventSender sender;
    private AnalyticsEvent.EventFactory factory;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the second 0 asks for the default backlog.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/event", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                // The body is read and recorded before any status is sent, so a test polling
                // received sees the request even when it is answered with an error.
                in.transferTo(body);
                received.add(new Object[]{System.currentTimeMillis(), exchange.getRequestHeaders().getFirst("X-FairBid-EventId"), body.toString(StandardCharsets.UTF_8)});
            }
            Integer status = statuses.poll();
            // -1 tells HttpServer that the response has no body.
            exchange.sendResponseHeaders(status != null ? status : 200, -1);
            exchange.close();
        });
        server.start();
        EventSender.endpoint = "http://127.0.0.1:" + server.getAddress().getPort() + "/event";
        // A single-thread executor sends the requests one at a time, in the order they were
        // submitted.
        sender = new EventSender(new ExecutorHolder(Executors.newSingleThreadExecutor()), LogBridge.INSTANCE);
        factory = new AnalyticsEvent.EventFactory(app, dataHolder, new TrackingIDsUtils(app), new UserSessionManager(new UserSessionTracker()));
    }

    @After
    public void tearDown() {
        server.stop(0);
        EventSender.endpoint = null;
    }

    private JSONObject nextEvent(String expectedId) throws Exception {
        Object[] request = received.poll(10, TimeUnit.SECONDS);
        // Checks the event id header, then returns the first object of the body's events array, so
        // each request is expected to carry its event first.
        assertEquals(expectedId, request[1]);
        return new JSONObject((String) request[2]).getJSONArray("events").getJSONObject(0);
    }

    @Test
    public void queuedEventsWaitForTheStartEventThenReachTheServerAsBuilt() throws Exception {
        // One scheduler thread serves both as the queuing sender's executor and as the executor in
        // the pausable dependencies.
        ScheduledThreadPoolExecutor io = new ScheduledThreadPoolExecutor(1);
        QueuingEventSender queuingSender = new QueuingEventSender(sender, io, new PausableRunnable2.Dependencies(new ContextReference(app), io));
        DefaultAdRequest configuration = new DefaultAdRequest();
        // Switches off event type 2102 in the remote configuration, so ADAPTER_START_FAILURE is
        // expected never to reach the server.
        configuration.put$fairbid_sdk_release("2102", false);
        EventSendingQueue queue = new EventSendingQueue(queuingSender, configuration);

        AnalyticsEvent started = factory.create(AnalyticsEventType.ADAPTER_START_SUCCESS);
        started.adInstance = new AdUnitIdParams(7);
        started.put("latency", 12L);
        queue.send(started, false);
        // Held until the server has acknowledged the SDK start.
        assertNull(received.poll(300, TimeUnit.MILLISECONDS));

        StartEventResponseHandler startHandler = new StartEventResponseHandler(dataHolder, queuingSender,
                new AdEventData(new AdEventData.Storage(app.getSharedPreferences("test_install", 0))));
        // Handing the handler a 200 response with init_timestamp 1234 releases the held 2101
        // event.
        startHandler.onSuccessResponse(200, new JSONObject().put("init_timestamp", 1234L));
        JSONObject event = nextEvent("2101");
        assertEquals(2101, event.getInt("event_id"));
        // Ad unit 7, latency 12 and the factory's session id must reach the server unchanged.
        assertEquals(7, event.getInt("ad_unit_id"));
        assertEquals(12, event.getInt("latency"));
        assertEquals(factory.trackingIDsUtils.sdkSessionId, event.getString("sdk_session_id"));

        // Event 2102 is switched off remotely; the next one goes straight through the drained queue.
        queue.send(factory.create(AnalyticsEventType.ADAPTER_START_FAILURE), false);
        queue.send(factory.create(AnalyticsEventType.ADAPTER_START_TIMEOUT), false);
        // The next request to arrive must be 2103, so the failure event sent just before it never
        // went out.
        event = nextEvent("2103");
        assertEquals(1234, event.getLong("init_timestamp"));
        // Nothing more arrives within 300 ms, so the disabled event was not sent later either.
        assertNull(received.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void aFailedSendIsRetriedAfterEachBackoffDelay() throws Exception {
        // The first send gets 500 and the first retry 503. The second retry finds the queue empty
        // and gets 200.
        statuses.add(500);
        statuses.add(503);
        AnalyticsEvent event = factory.create(AnalyticsEventType.SDK_START);
        EventHandler handler = new EventHandler(event.base.eventType);
        AtomicInteger successes = new AtomicInteger();
        handler.listeners.add(new ListenableResponseHandler.Listener() {
            public void onRequestSucceeded() { successes.incrementAndGet(); }
            public void onRequestFailed() { }
        });
        // Resends wait 200 ms, then 600 ms. The scheduler is also added as a listener on handler,
        // so it learns the outcome of each attempt.
        RetryScheduler retry = new RetryScheduler(() -> sender.sendEvent(event, handler),
                new RetryScheduler.BackoffPolicy(new long[]{200, 600}, TimeUnit.MILLISECONDS), new ScheduledThreadPoolExecutor(1));
        handler.listeners.add(retry);
        retry.start();

        long first = (Long) received.poll(10, TimeUnit.SECONDS)[0];
        long second = (Long) received.poll(10, TimeUnit.SECONDS)[0];
        long third = (Long) received.poll(10, TimeUnit.SECONDS)[0];
        // The gaps are checked only as lower bounds: if the first send is at t, the first retry
        // comes at t+200 or later, and the second at least 600 ms after that.
        assertTrue(second - first >= 200);
        assertTrue(third - second >= 600);
        // No fourth request arrives within 800 ms and exactly one success is seen, so retrying
        // stops after the 200.
        assertNull(received.poll(800, TimeUnit.MILLISECONDS));
        assertEquals(1, successes.get());
    }
}
