/*
 * Singleton no-argument Kotlin function that only returns Unit; SdkStartTracker gives it to the
 * RetryingTask for SDK_START_FAIL.
 */
package com.fyber.ads;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StartFailureCallback extends Lambda implements Function0 {
    public static final StartFailureCallback INSTANCE = new StartFailureCallback();

    public StartFailureCallback() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
