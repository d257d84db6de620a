/*
 * Holds the identifiers of one programmatic bidder and its instance data map, all fixed at
 * construction; the map is kept by reference, not copied. PMNAd.create compares the auction's
 * pmn_id with getProgrammaticName and reports the matching entry's getName as the winner, so both
 * names must stay paired in one instance.
 */
package com.fyber.fairbid.mediation.pmn;

import java.util.Map;

/**
 * One programmatic network instance in an auction request: the network, its session info, the
 * instance and the instance data of its model.
 */
public final class ProgrammaticNetworkInfo {
    private final String name;
    private final String programmaticName;
    private final String appId;
    private final String placementId;
    private final String sessionId;
    private final Map<String, ?> instanceData;

    public ProgrammaticNetworkInfo(String name, String programmaticName, String appId, String placementId, String sessionId, Map<String, ?> instanceData) {
        this.name = name;
        this.programmaticName = programmaticName;
        this.appId = appId;
        this.placementId = placementId;
        this.sessionId = sessionId;
        this.instanceData = instanceData;
    }

    /**
     * @return the canonical name of the network
     */
    public String getName() {
        return name;
    }

    /**
     * This is the name the bidder goes by in the auction, matched case-sensitively through equals
     * by PMNAd.create.
     */
    public String getProgrammaticName() {
        return programmaticName;
    }

    public String getAppId() {
        return appId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public Map<String, ?> getInstanceData() {
        return instanceData;
    }

    @Override
    public String toString() {
        // Leaves out instanceData, so logging an instance never prints its model data.
        return "ProgrammaticNetworkInfo{name='" + name + "', programmaticName='" + programmaticName + "', appId='" + appId
                + "', placementId='" + placementId + "', sessionId='" + sessionId + "'}";
    }
}
