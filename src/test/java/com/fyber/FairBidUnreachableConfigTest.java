/*
 * One test binds a ServerSocket to a free port and closes it. It then starts the example activity
 * against that port, so the configuration request finds nothing listening, and checks the single
 * report the activity records.
 */
package com.fyber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import example.ExampleActivity;
import example.ExampleLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * When the configuration server cannot be reached the start fails, with no HTTP status.
 */
@RunWith(RobolectricTestRunner.class)
public class FairBidUnreachableConfigTest {

    @Test
    public void unreachableConfigurationFailsToStart() throws Exception {
        int closedPort;
        // Port 0 lets the system choose a free port, and try-with-resources closes the socket
        // before the start so nothing answers there.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ExampleActivity activity = ExampleLauncher.start("http://127.0.0.1:" + closedPort, ExampleActivity.DEFAULT_APP_ID);

        assertEquals(1, activity.reports.size());
        assertTrue(activity.reports.get(0), activity.reports.get(0).startsWith("mediationFailedToStart: "));
        // The parenthesised code is -1 because no response, and so no status, came back.
        assertTrue(activity.reports.get(0), activity.reports.get(0).endsWith("(-1)"));
    }
}
