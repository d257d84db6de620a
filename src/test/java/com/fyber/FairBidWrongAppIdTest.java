/*
 * One test starts the example activity against an AdServer holding the example data, but with app
 * id 999999. It checks the activity's reports and that FairBidSdk did not start.
 */
package com.fyber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import adserver.AdServer;
import example.ExampleActivity;
import example.ExampleLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * An app id the server does not know fails the start with the server's reason.
 */
@RunWith(RobolectricTestRunner.class)
public class FairBidWrongAppIdTest {

    @Test
    public void unknownAppIdFailsToStart() throws Exception {
        AdServer server = new AdServer(ExampleLauncher.readData(null), 0).start();
        try {
            ExampleActivity activity = ExampleLauncher.start(server.getBaseUrl(), "999999");

            // The whole report list must be exactly this one entry: the server's message followed
            // by its 404 status, with no mediationStarted or network reports.
            assertEquals(Collections.singletonList("mediationFailedToStart: Unknown app id 999999 (404)"), activity.reports);
            assertFalse(FairBidSdk.hasStarted());
        } finally {
            server.stop();
        }
    }
}
