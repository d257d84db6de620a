/*
 * Two-argument function reference bound to an SdkStartTracker. invoke unboxes the code as an int,
 * casts the message to String, forwards both to reportStartFailure and returns Unit.
 */
package com.fyber.ads;

public final class SdkStartFailReference extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function2 {
    public SdkStartFailReference(SdkStartTracker sdkStartTracker) {
        super(2, sdkStartTracker, SdkStartTracker.class, "reportEventSdkStartedFail", "reportEventSdkStartedFail(ILjava/lang/String;)V", 0);
    }

    @Override
    public final Object invoke(Object code, Object message) {
        int intValue = ((Number) code).intValue();
        String str = (String) message;
        ((SdkStartTracker) this.receiver).reportStartFailure(intValue, str);
        return kotlin.Unit.INSTANCE;
    }
}
