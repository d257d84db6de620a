// Stand-in for the exchange SDK's com.fyber.marketplace.ad.listener.AdError, written from the SDK core's callers.
package com.fyber.marketplace.ad.listener;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
