package com.fyber.fairbid.sdk.session;

import com.fyber.fairbid.internal.Constants;

import java.util.EnumMap;
import java.util.Map;

/**
 * One user session: when it started, until when the user was last active in it, and the
 * impressions, clicks and rewarded completions it had.
 */
public final class UserSessionState {
    private final String id;
    private final long startTimeMillis;
    private volatile long lastActiveTimeMillis;
    private final Map<Constants.AdType, Integer> impressions = new EnumMap<>(Constants.AdType.class);
    private final Map<Constants.AdType, Integer> clicks = new EnumMap<>(Constants.AdType.class);
    private int completions;

    public UserSessionState(String id, long startTimeMillis) {
        this.id = id;
        this.startTimeMillis = startTimeMillis;
        this.lastActiveTimeMillis = startTimeMillis;
    }

    public String getId() {
        return id;
    }

    /**
     * @return the time from the start of the session to refTimeMillis, in milliseconds
     */
    public long getAge(long refTimeMillis) {
        return refTimeMillis - startTimeMillis;
    }

    /**
     * @return the time from the start of the session to the last activity in it, in milliseconds
     */
    public long getDuration() {
        return lastActiveTimeMillis - startTimeMillis;
    }

    public synchronized void trackActivity(long timeMillis) {
        lastActiveTimeMillis = Math.max(lastActiveTimeMillis, timeMillis);
    }

    public synchronized void trackImpression(Constants.AdType adType) {
        impressions.put(adType, impressionsFor(adType) + 1);
    }

    public synchronized void trackClick(Constants.AdType adType) {
        clicks.put(adType, clicksFor(adType) + 1);
    }

    public synchronized void trackCompletion() {
        completions++;
    }

    public synchronized int impressionsFor(Constants.AdType adType) {
        Integer count = impressions.get(adType);
        return count != null ? count : 0;
    }

    public synchronized int clicksFor(Constants.AdType adType) {
        Integer count = clicks.get(adType);
        return count != null ? count : 0;
    }

    /**
     * @return the rewarded ads completed in the session
     */
    public synchronized int getCompletions() {
        return completions;
    }
}
