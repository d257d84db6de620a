package com.fyber.ads;

/**
 * The name the auction and test-suite code give the analytics reporter; it reports what
 * MediationEventReporter does.
 */
public interface AnalyticsReporter extends MediationEventReporter {

    void reportTestSuiteRequestFromNetworkScreen(String networkName, String instanceId);

    void reportTestSuiteShowFromNetworkScreen(String networkName, String instanceId);
}
