package com.fyber.fairbid.adtransparency.interceptors;

/**
 * The metadata read from a shown ad: the id of its creative, when the network tells it, and the
 * ad's data as the network holds it (JSON).
 */
public final class MetadataReport {
    public final String creativeId;
    public final String json;

    public MetadataReport(String creativeId, String json) {
        this.creativeId = creativeId;
        this.json = json;
    }

    /**
     * @return whether the report carries nothing: no creative id and no data
     */
    public boolean isEmpty() {
        return (creativeId == null || creativeId.length() == 0) && (json == null || json.length() == 0);
    }

    @Override
    public String toString() {
        return "MetadataReport{creativeId=" + creativeId + ", json=" + json + "}";
    }
}
