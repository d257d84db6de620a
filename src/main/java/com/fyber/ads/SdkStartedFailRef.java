/*
 * Kotlin function reference binding a TestSuiteAnalytics receiver; invoking it with a numeric code
 * and a String message forwards both to the receiver's sdkStartReporter as a start failure.
 */
package com.fyber.ads;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SdkStartedFailRef extends kotlin.jvm.internal.FunctionReferenceImpl implements Function2 {
    public SdkStartedFailRef(TestSuiteAnalytics receiver) {
        super(2, receiver, TestSuiteAnalytics.class, "reportEventSdkStartedFail", "reportEventSdkStartedFail(ILjava/lang/String;)V", 0);
    }

    @Override
    public final Object invoke(Object code, Object message) {
        int intValue = ((Number) code).intValue();
        String text = (String) message;
        ((TestSuiteAnalytics) this.receiver).sdkStartReporter.reportStartFailure(intValue, text);
        return Unit.INSTANCE;
    }
}
