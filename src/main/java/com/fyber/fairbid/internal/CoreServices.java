package com.fyber.fairbid.internal;

import com.fyber.ads.CrashReporter;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * The SDK's core services as the crash handling reaches them; ServiceLocator provides them.
 */
public abstract class CoreServices {

    /**
     * Whether the SDK is started, or disabled after a crash.
     */
    public final Lazy<FairBidState> fairBidState = LazyKt.lazy(FairBidState::new);

    public abstract ContextReference getContextReference();

    public abstract CrashReporter getCrashReporter();
}
