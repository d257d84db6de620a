/*
 * Contract for cached ads to expose and update expiry and last-use timestamps.
 */
package com.fyber.ads;

public interface CacheTimingInfo {
    long getExpirationTime();

    long getLastUsedTime();

    boolean isExpired();

    void setExpirationTime(long expirationTime);
}
