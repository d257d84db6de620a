package com.fyber.fairbid.ads;

import com.fyber.fairbid.ads.mediation.MediationStartedListener;

/**
 * Told, on the main thread, whether the SDK started, and of each network it starts.
 */
public interface FairBidListener extends MediationStartedListener {

    /**
     * The SDK has its configuration; the networks it names start next, each told of on its own.
     */
    void mediationStarted();

    /**
     * The SDK could not start.
     *
     * @param errorMessage why
     * @param errorCode    the HTTP status of the configuration request, or a negative code when
     *                     there was no answer
     */
    void mediationFailedToStart(String errorMessage, int errorCode);
}
