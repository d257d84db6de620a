/*
 * Singleton no-argument Kotlin function that only returns Unit; SdkStartTracker gives it to the
 * RetryingTask for SDK_START.
 */
package com.fyber.ads;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StartCallback extends Lambda implements Function0 {
    public static final StartCallback INSTANCE = new StartCallback();

    public StartCallback() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
