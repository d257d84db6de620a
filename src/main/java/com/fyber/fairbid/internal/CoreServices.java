package com.fyber.fairbid.internal;

import com.fyber.ads.CrashReporter;

/**
 * The SDK's core services as the crash handling reaches them; ServiceLocator provides them.
 */
public interface CoreServices {

    ContextReference getContextReference();

    CrashReporter getCrashReporter();
}
