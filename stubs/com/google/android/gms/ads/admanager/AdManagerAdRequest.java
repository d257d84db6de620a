// Stand-in for Google Mobile Ads' com.google.android.gms.ads.admanager.AdManagerAdRequest, written from the SDK core's callers.
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

public final class AdManagerAdRequest extends AdRequest {
    private AdManagerAdRequest() {
        super(null);
    }

    public static final class Builder {
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
