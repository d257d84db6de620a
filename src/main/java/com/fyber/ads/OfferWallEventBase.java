package com.fyber.ads;

import java.util.Map;

/**
 * Header of an Offer Wall event; its init timestamp is given as a plain value.
 */
public final class OfferWallEventBase extends SessionEvent {
    public final long initTimestamp;

    public OfferWallEventBase(int eventId, long timestampMillis, int weight, long initTimestamp, String sdkSessionId, String connectionType, String userSessionId) {
        super(eventId, timestampMillis, weight, sdkSessionId, connectionType, userSessionId);
        this.initTimestamp = initTimestamp;
    }

    @Override
    public Map<String, ?> toMap() {
        return FairBidEventBase.headerMap(this, initTimestamp);
    }
}
