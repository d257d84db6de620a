package com.fyber.fairbid.internal;

import com.fyber.fairbid.ads.PlacementType;

/**
 * Constants shared by the SDK core.
 */
public final class Constants {

    private Constants() {
    }

    /**
     * The ad formats the SDK mediates. UNKNOWN stands for a format that could not be told and has
     * no placement type.
     */
    public enum AdType {
        BANNER(PlacementType.BANNER),
        INTERSTITIAL(PlacementType.INTERSTITIAL),
        REWARDED(PlacementType.REWARDED),
        UNKNOWN(null);

        private final PlacementType placementType;

        AdType(PlacementType placementType) {
            this.placementType = placementType;
        }

        /**
         * @return the public placement type of this format, null for UNKNOWN
         */
        public PlacementType getPlacementType() {
            return placementType;
        }
    }
}
