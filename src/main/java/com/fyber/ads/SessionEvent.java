/*
 * Base for session events that carry a type code, a millisecond timestamp, an attempt number, SDK
 * and user session ids and a connection type, all fixed at construction.
 */
package com.fyber.ads;

public abstract class SessionEvent implements ParamsProvider2 {
    public final int eventType;
    public final long timestampMillis;
    public final int attempt;
    public final String sdkSessionId;
    public final String connectionType;
    public final String userSessionId;

    public SessionEvent(int eventType, long timestampMillis, int attempt,
                        String sdkSessionId, String connectionType, String userSessionId) {
        // The three strings must be non-null, while the numeric fields accept any value without a
        // check.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sdkSessionId, "sdkSessionId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(connectionType, "connectionType");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(userSessionId, "userSessionId");
        this.eventType = eventType;
        this.timestampMillis = timestampMillis;
        this.attempt = attempt;
        this.sdkSessionId = sdkSessionId;
        this.connectionType = connectionType;
        this.userSessionId = userSessionId;
    }
}
