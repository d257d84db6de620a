package com.fyber.fairbid.sdk.session;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Keeps the current user session and the ones before it, up to {@link #MAX_SESSIONS}, whose
 * activity is sent with auction requests.
 */
public final class UserSessionTracker {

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

    /**
     * Counts an auction as activity of the current session.
     */
    public void trackAuction() {
        getCurrentSession().trackActivity(System.currentTimeMillis());
    }
}
