package com.fyber.fairbid.ads.mediation;

/**
 * Told, on the main thread, of each network that started or failed to start.
 */
public interface MediationStartedListener {

    void onNetworkStarted(MediatedNetwork network);

    void onNetworkFailedToStart(MediatedNetwork network, String errorMessage);
}
