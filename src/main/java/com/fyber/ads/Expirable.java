package com.fyber.ads;

/**
 * Something valid for a while after it was made, until it expires or is invalidated.
 */
public interface Expirable {
    /**
     * @return when it was made, in milliseconds
     */
    long getStartTimeMs();

    /**
     * @return how long it is valid, in milliseconds; 0 when it does not expire
     */
    long getDurationMs();

    /**
     * @return when it expires, in milliseconds
     */
    long getExpiryMs();

    /**
     * @return the milliseconds left until it expires; 0 when it has expired, was invalidated or
     * does not expire
     */
    Number getTimeUntilExpiry();

    void invalidate();
}
