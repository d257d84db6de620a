/*
 * A one-argument Kotlin function that prefixes a log message with the ad type and name of the
 * entry's placement, as "type - name - message".
 */
package com.fyber.ads;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AdLogFormatter extends Lambda implements Function1 {
    public final AuctionRequest entry;

    @Override
    public final Object invoke(Object o) {
        // Any argument that is not a String fails this cast with ClassCastException.
        String message = (String) o;
        return this.entry.placement.getAdType() +
                " - " +
                this.entry.placement.getName() +
                " - " +
                message;
    }

    public AdLogFormatter(AuctionRequest entry) {
        super(1);
        this.entry = entry;
    }
}
