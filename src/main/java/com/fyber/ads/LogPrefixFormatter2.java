/*
 * One-argument function that puts the ad type and name, read through provider.a, in front of a log
 * message; for example "loaded" becomes "<adType> - <name> - loaded". A null message throws.
 */
package com.fyber.ads;

import com.fyber.d.jd;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class LogPrefixFormatter2 extends Lambda<String> implements Function1<String, String> {
    public final jd provider;

    public LogPrefixFormatter2(jd placementRequest) {
        super(1);
        this.provider = placementRequest;
    }

    @Override
    public final String invoke(String str) {
        String message = str;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "message");
        return this.provider.a.getAdType() + " - " + this.provider.a.getName() + " - " + message;
    }
}
