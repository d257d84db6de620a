package com.fyber.ads;

public final class SdkStartFailReference extends kotlin.f.b.l implements kotlin.f.a.m {
    public SdkStartFailReference(SdkStartTracker sdkStartTracker) {
        super(2, sdkStartTracker, SdkStartTracker.class, "reportEventSdkStartedFail", "reportEventSdkStartedFail(ILjava/lang/String;)V", 0);
    }

    @Override
    public final Object invoke(Object code, Object message) {
        int intValue = ((Number) code).intValue();
        String str = (String) message;
        ((SdkStartTracker) this.receiver).reportStartFailure(intValue, str);
        return kotlin.af.a;
    }
}
