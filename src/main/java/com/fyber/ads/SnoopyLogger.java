package com.fyber.ads;

/**
 * Switches the logs of the ad-transparency code (tag "Snoopy"). Off unless turned on.
 */
public final class SnoopyLogger {
    public static boolean enabled;

    private SnoopyLogger() {
    }
}
