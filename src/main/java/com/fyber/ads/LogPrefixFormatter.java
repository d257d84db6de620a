/*
 * One-argument function that prefixes a log message with the fallback placement's ad type and
 * name, producing "<ad type> - <name> - <message>".
 */
package com.fyber.ads;

public final class LogPrefixFormatter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final ExchangeFallback placement;

    public LogPrefixFormatter(ExchangeFallback exchangeFallback) {
        super(1);
        this.placement = exchangeFallback;
    }

    @Override
    public final Object invoke(Object obj) {
        String message = (String) obj;
        return this.placement.placement.getAdType() + " - " + this.placement.placement.getName() + " - " + message;
    }
}
