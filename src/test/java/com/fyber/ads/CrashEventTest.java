/*
 * The first test starts the example activity, submits a throwing task to ExecutorPool and polls
 * the server's events every 50 ms, for up to ten seconds, for id 2999. It then checks that event's
 * exception name, stack trace text and wrapped_runnable flag. The second test drives
 * SdkCrashReporter directly with a recording previous handler and needs no server.
 */
package com.fyber.ads;

import com.fyber.fairbid.common.concurrency.ExecutorPool;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import adserver.AdServer;
import example.ExampleActivity;
import example.ExampleLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Once the example app has started the SDK against the ad server stand-in, a task of the SDK's
 * executor that throws reaches the events endpoint as the uncaught-exception event.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashEventTest {

    @Test
    public void aThrowingSdkTaskIsSentAsTheCrashEvent() throws Exception {
        AdServer server = new AdServer(ExampleLauncher.readData(null), 0).start();
        try {
            ExampleActivity activity = ExampleLauncher.start(server.getBaseUrl(), ExampleActivity.DEFAULT_APP_ID);
            // The start must succeed first, so that a missing crash event is not mistaken for a
            // failed start.
            assertEquals(activity.reports.toString(), "mediationStarted", activity.reports.get(0));

            ExecutorPool.getInstance().execute(() -> {
                throw new IllegalStateException("boom on the SDK executor");
            });

            JSONObject crash = null;
            long end = System.currentTimeMillis() + 10000;
            // Each pass keeps the last matching event, and the loop ends on the pass after one is
            // found. If none arrives it times out, and the assertNotNull message lists every event
            // received.
            while (crash == null && System.currentTimeMillis() < end) {
                for (JSONObject event : server.getEvents()) {
                    if (event.optInt("event_id") == 2999) {
                        crash = event;
                    }
                }
                Thread.sleep(50);
            }
            assertNotNull(server.getEvents().toString(), crash);
            assertEquals("java.lang.IllegalStateException", crash.getString("exception_name"));
            assertTrue(crash.getString("exception_stack_trace").contains("boom on the SDK executor"));
            assertTrue(crash.getBoolean("wrapped_runnable"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void laterUncaughtExceptionsStillReachThePreviousHandler() {
        List<Throwable> handled = new ArrayList<>();
        // The lambda passed in is the previous handler; it records each exception it is given.
        SdkCrashReporter reporter = new SdkCrashReporter((thread, exception) -> handled.add(exception));
        IllegalStateException first = new IllegalStateException("first");
        IllegalStateException second = new IllegalStateException("second");

        reporter.uncaughtException(Thread.currentThread(), first);
        reporter.uncaughtException(Thread.currentThread(), second);

        // Both exceptions must reach the previous handler, in order, so reporting the first must
        // not stop later ones from being passed on.
        assertEquals(List.of(first, second), handled);
    }
}
