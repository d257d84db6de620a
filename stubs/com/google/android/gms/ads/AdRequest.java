// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdRequest, written from the SDK core's callers.
package com.google.android.gms.ads;

public class AdRequest {
    /** Bid response markup to render instead of a regular request; null for a regular request. */
    private final String adString;

    protected AdRequest(String adString) {
        this.adString = adString;
    }

    public static class Builder {
        private String adString;

        public Builder setAdString(String adString) {
            this.adString = adString;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(adString);
        }
    }
}
