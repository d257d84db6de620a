package com.fyber.fairbid.internal;

import com.fyber.ads.TestSuiteAnalytics;

/**
 * The services the Test Suite screens reach; ServiceLocator provides them.
 */
public abstract class ServiceRegistry extends CoreServices {

    public abstract TestSuiteAnalytics getTestSuiteAnalytics();
}
