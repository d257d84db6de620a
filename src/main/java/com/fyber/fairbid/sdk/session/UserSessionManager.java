package com.fyber.fairbid.sdk.session;

/**
 * Starts and pauses the user sessions as the app comes to the foreground and goes to the
 * background.
 */
public final class UserSessionManager {
    private final UserSessionTracker userSessionTracker;

    public UserSessionManager(UserSessionTracker userSessionTracker) {
        this.userSessionTracker = userSessionTracker;
    }

    /**
     * Starts a new session, after the app stayed in the background too long.
     */
    public void start() {
        userSessionTracker.startSession();
    }

    /**
     * Notes the time the app went to the background as the last activity of the current session.
     */
    public void trackBackground() {
        userSessionTracker.getCurrentSession().trackActivity(System.currentTimeMillis());
    }

    public UserSessionState getCurrentSession() {
        return userSessionTracker.getCurrentSession();
    }
}
