package com.fyber.fairbid.mediation.pmn;

/**
 * What a programmatic network sends to the auction to bid: its name in the auction, its app and
 * its session token.
 */
public final class ProgrammaticSessionInfo {
    private final String programmaticName;
    private final String appId;
    private final String sessionId;

    public ProgrammaticSessionInfo(String programmaticName, String appId, String sessionId) {
        this.programmaticName = programmaticName;
        this.appId = appId;
        this.sessionId = sessionId;
    }

    public String getProgrammaticName() {
        return programmaticName;
    }

    public String getAppId() {
        return appId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
