/*
 * Wraps one configuration request as a Runnable so the handler's TaskScheduler can run it on its
 * executor; running it calls requestConfig with the Test Suite flag fixed at construction.
 */
package com.fyber.fairbid.mediation.config;

/**
 * One request of the configuration from the mediate endpoint.
 */
public final class MediateEndpointTask implements Runnable {

    public final MediateEndpointHandler handler;
    public final boolean testSuiteRequest;

    public MediateEndpointTask(MediateEndpointHandler handler, boolean testSuiteRequest) {
        this.handler = handler;
        this.testSuiteRequest = testSuiteRequest;
    }

    @Override
    public void run() {
        handler.requestConfig(testSuiteRequest);
    }
}
