// Stand-in for Chartboost's com.chartboost.sdk.events.ImpressionEvent, written from the mediation layer's callers.
package com.chartboost.sdk.events;

public final class ImpressionEvent {
    private final String adID;

    public ImpressionEvent(String adID) {
        this.adID = adID;
    }

    public String getAdID() {
        return adID;
    }
}
