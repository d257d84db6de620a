package com.fyber.ads;

/**
 * The URLs an auction gives to report the impression, the click and the completion of its ad.
 */
public final class TrackingUrls {

    /**
     * For an ad with nothing to report.
     */
    public static final TrackingUrls NO_TRACKING = new TrackingUrls("", "", "");

    public final String impressionUrl;
    public final String clickUrl;
    public final String completionUrl;

    public TrackingUrls(String impressionUrl, String clickUrl, String completionUrl) {
        this.impressionUrl = impressionUrl;
        this.clickUrl = clickUrl;
        this.completionUrl = completionUrl;
    }

    @Override
    public String toString() {
        return "TrackingUrls{impressionUrl='" + impressionUrl + "', clickUrl='" + clickUrl + "', completionUrl='" + completionUrl + "'}";
    }
}
