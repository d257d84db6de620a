/*
 * Prefixes a log message with the ad type and name of the adapter's placement, so a message
 * "loaded" becomes "<adType> - <name> - loaded"; the argument must be a String or the cast fails.
 */
package com.fyber.ads;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AdapterLogFormatter extends Lambda implements Function1
{
    public final ExchangeFallback adapter;
    
    public AdapterLogFormatter(final ExchangeFallback adapter) {
        super(1);
        this.adapter = adapter;
    }
    
    @Override
    public final Object invoke(final Object o) {
        final String string = (String) o;
        final StringBuilder sb = new StringBuilder();
        sb.append(this.adapter.placement.getAdType());
        sb.append(" - ");
        sb.append(this.adapter.placement.getName());
        sb.append(" - ");
        sb.append(string);
        return sb.toString();
    }
}
