// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdRequest, written from the SDK core's callers.
package com.google.android.gms.ads;

import android.content.Context;

public class AdRequest {
    /** Bid response markup to render instead of a regular request; null for a regular request. */
    final String adString;

    protected AdRequest(String adString) {
        this.adString = adString;
    }

    /**
     * The full-screen ads' check of a load (the stand-in's own, shared by its ad classes): null when
     * it can be served, otherwise the error saying what is missing.
     */
    public static LoadAdError check(Context context, String adUnitId, AdRequest request) {
        String problem = context == null ? "Invalid request: the context is null."
                : adUnitId == null || adUnitId.isEmpty() ? "Invalid request: the ad unit ID is not set."
                : request == null ? "Invalid request: the ad request is null."
                : request.adString != null && request.adString.isEmpty() ? "Invalid request: the ad string is empty."
                : null;
        return problem != null ? new LoadAdError(1, problem, "com.google.android.gms.ads") : null;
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
