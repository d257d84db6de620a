package com.fyber.ads;

import com.fyber.fairbid.internal.Utils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 Keeps one expiration timer per expirable object.
 */
public final class ExpirationTimers {

    public final ScheduledExecutorService executor;
    public final Utils.ClockHelper clock;
    /**
     * Keyed by the AuctionData itself, so lookups rely on its equals and hashCode.
     */
    public final ConcurrentHashMap<AuctionData, ExpirableObjectWrapper> expirables;

    public ExpirationTimers(ScheduledThreadPoolExecutor executorService, Utils.ClockHelper clockHelper) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(executorService, "executorService");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(clockHelper, "clockHelper");
        this.executor = executorService;
        this.clock = clockHelper;
        this.expirables = new ConcurrentHashMap<>();
    }

    /**
     * Returns the timer tracking the given object, starting a new one
     * if none is registered yet. The new timer removes itself from
     * this registry through its listener.
     *
     * @param expirable the object to be tracked
     * @return the timer for the object, or null when the object has
     *         no positive time until expiry
     */
    public final synchronized ExpirableObjectWrapper getOrStartTimer(AuctionData expirable) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(expirable, "expirable");
        // If the object is already tracked, the existing timer is returned without re-reading its
        // expiry.
        ExpirableObjectWrapper result = expirables.get(expirable);
        if (result == null) {
            Number timeUntilExpiry = expirable.getTimeUntilExpiry();
            // Only a strictly positive time is accepted. Zero or a negative value yields null and
            // registers nothing.
            if (timeUntilExpiry.longValue() > 0) {
                result = new ExpirableObjectWrapper(expirable, this.clock, this.executor);
                // The entry is stored before the remover listener is attached, so the listener
                // always has an entry to remove.
                expirables.put(expirable, result);
                result.addListener(new CallbackRemover(this, expirable));
            } else {
                result = null;
            }
        }
        return result;
    }
}
