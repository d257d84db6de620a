// Stand-in for AdColony's com.adcolony.sdk.AdColonyZone, written from the SDK core's callers.
package com.adcolony.sdk;

public class AdColonyZone {
    private final String zoneId;

    AdColonyZone(String zoneId) {
        this.zoneId = zoneId;
    }
}
