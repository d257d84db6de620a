package com.fyber.ads;

import com.fyber.fairbid.internal.Constants;

/**
 * The number an ad type is reported under in analytics events.
 */
public final class AdTypeMapper {
    private AdTypeMapper() {
    }

    /**
     * BANNER 1, INTERSTITIAL 2, REWARDED 3, and 0 for a type that could not be told.
     */
    public static int toId(Constants.AdType adType) {
        switch (adType) {
            case BANNER:
                return 1;
            case INTERSTITIAL:
                return 2;
            case REWARDED:
                return 3;
            default:
                return 0;
        }
    }
}
