package com.fyber.fairbid.sdk.session;

import com.fyber.ads.AdEvents;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.EventStream;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Keeps the current user session and the ones before it, up to {@link #MAX_SESSIONS}, whose
 * activity is sent with auction requests. On the ad lifecycle stream it counts each shown ad,
 * its first click and a rewarded completion in the current session.
 */
public final class UserSessionTracker implements EventStream.EventListener<AdEvents.AdEvent> {

    public static final int MAX_SESSIONS = 10;

    private final ArrayDeque<UserSessionState> sessions = new ArrayDeque<>();

    public UserSessionTracker() {
        startSession();
    }

    /**
     * Starts a new session; it becomes the current one.
     */
    public synchronized UserSessionState startSession() {
        UserSessionState session = new UserSessionState(UUID.randomUUID().toString(), System.currentTimeMillis());
        sessions.addFirst(session);
        while (sessions.size() > MAX_SESSIONS) {
            sessions.removeLast();
        }
        return session;
    }

    public synchronized UserSessionState getCurrentSession() {
        return sessions.getFirst();
    }

    /**
     * @return the sessions, the current one first
     */
    public synchronized List<UserSessionState> getAllSessions() {
        return new ArrayList<>(sessions);
    }

    @Override
    public void onEvent(AdEvents.AdEvent event) {
        if (!(event instanceof AdEvents.DisplayEvent) || ((AdEvents.DisplayEvent) event).adDisplay == null) {
            return;
        }
        AdDisplay adDisplay = ((AdEvents.DisplayEvent) event).adDisplay;
        adDisplay.adDisplayedListener.addListener((shown, error) -> {
            if (Boolean.TRUE.equals(shown)) {
                getCurrentSession().trackImpression(event.adType);
            }
        }, Runnable::run);
        adDisplay.clickEventStream.getFirstEventFuture().addListener(
                () -> getCurrentSession().trackClick(event.adType), Runnable::run);
        adDisplay.rewardListener.addListener((rewarded, error) -> {
            if (Boolean.TRUE.equals(rewarded)) {
                getCurrentSession().trackCompletion();
            }
        }, Runnable::run);
    }

    /**
     * Counts an auction as activity of the current session.
     */
    public void trackAuction() {
        getCurrentSession().trackActivity(System.currentTimeMillis());
    }
}
