package com.fyber.ads;

/**
 * Payload of event-bus message 19: the load state of one programmatic instance after an auction.
 */
public final class PmnLoadStatus {
    public final PlacementLoadingStatus loadStatus;
    public final String networkName;
    public final String instanceId;

    public PmnLoadStatus(PlacementLoadingStatus loadStatus, String networkName, String instanceId) {
        this.loadStatus = loadStatus;
        this.networkName = networkName;
        this.instanceId = instanceId;
    }

    /**
     * LOADING is posted first; one of the others ends the load.
     */
    public enum PlacementLoadingStatus {
        LOADING,
        LOAD_SUCCESS,
        LOAD_FAILURE,
        LOAD_TIMEOUT,
        UNKNOWN_ERROR
    }
}
