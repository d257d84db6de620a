/*
 * Prefixes log messages with an ad instance's details: invoke() returns the ad type and name read
 * from adInstance's a field, then the message, all joined by " - ".
 */
package com.fyber.ads;

import com.fyber.d.jd;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AdInstanceLogFormatter extends Lambda implements Function1 {
    public final jd adInstance;

    @Override
    public final Object invoke(Object message) {
        // A non-String argument fails here with a ClassCastException.
        message = (String)message;
        StringBuilder logMessageBuilder = new StringBuilder();
        logMessageBuilder.append(adInstance.a.getAdType());
        logMessageBuilder.append(" - ");
        logMessageBuilder.append(adInstance.a.getName());
        logMessageBuilder.append(" - ");
        logMessageBuilder.append(message);
        return logMessageBuilder.toString();
    }

    public AdInstanceLogFormatter(jd adInstance) {
        super(1);
        this.adInstance = adInstance;
    }
}
