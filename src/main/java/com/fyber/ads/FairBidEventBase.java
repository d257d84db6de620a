/*
 * Builds an SDK event's header as an ordered map for reporting. toMap passes the event itself and
 * the expiration time read from its CacheTimingInfo to headerMap, which writes the seven header
 * keys in a fixed order.
 */
package com.fyber.ads;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Header of an SDK event; it also carries the init timestamp the server gave at the last start.
 */
public final class FairBidEventBase extends SessionEvent {
    public final CacheTimingInfo dataHolder;

    public FairBidEventBase(int eventId, long timestampMillis, int weight, CacheTimingInfo dataHolder, String sdkSessionId, String connectionType, String userSessionId) {
        super(eventId, timestampMillis, weight, sdkSessionId, connectionType, userSessionId);
        this.dataHolder = dataHolder;
    }

    @Override
    public Map<String, ?> toMap() {
        // dataHolder must be non-null here; its expiration time is what goes out under the
        // init_timestamp key.
        return headerMap(this, dataHolder.getExpirationTime());
    }

    static Map<String, Object> headerMap(SessionEvent header, long initTimestamp) {
        // A LinkedHashMap keeps keys in the order they are put, so the serialized header always
        // lists event_id first and init_timestamp last.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("event_id", header.eventType);
        map.put("event_timestamp", header.timestampMillis);
        // event_weight is read from the header's attempt field.
        map.put("event_weight", header.attempt);
        map.put("sdk_session_id", header.sdkSessionId);
        map.put("connection_type", header.connectionType);
        map.put("user_session_id", header.userSessionId);
        map.put("init_timestamp", initTimestamp);
        return map;
    }
}
