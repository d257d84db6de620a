// Stand-in for AdColony's com.adcolony.sdk.AdColonyAdSize, written from the SDK core's callers.
package com.adcolony.sdk;

public class AdColonyAdSize {
    public static final AdColonyAdSize BANNER = new AdColonyAdSize();
    public static final AdColonyAdSize LEADERBOARD = new AdColonyAdSize();

    private AdColonyAdSize() {
    }
}
