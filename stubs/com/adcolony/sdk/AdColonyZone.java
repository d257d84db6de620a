// Stand-in for AdColony's com.adcolony.sdk.AdColonyZone, written from the SDK core's callers (they read nothing from it).
package com.adcolony.sdk;

public class AdColonyZone {
    AdColonyZone() {
    }
}
