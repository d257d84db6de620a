/*
 * Immutable cache key pairing an ad type with a placement id; two keys are equal when the ad types
 * are the same constant and the placement ids are equal strings.
 */
package com.fyber.ads;

import com.fyber.fairbid.internal.Constants;

public final class FetchCacheKey {
    public final Constants.AdType adType;
    public final String placementId;

    public FetchCacheKey(Constants.AdType adType, String placementId) {
        this.adType = adType;
        this.placementId = placementId;
    }

    @Override public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FetchCacheKey)) {
            return false;
        }

        FetchCacheKey that = (FetchCacheKey) o;

        if (adType != that.adType) {
            return false;
        }
        return placementId.equals(that.placementId);
    }

    @Override public int hashCode() {
        // Both fields must be non-null: hashCode dereferences each of them, so a null throws
        // NullPointerException.
        int result = adType.hashCode();
        result = 31 * result + placementId.hashCode();
        return result;
    }

    @Override public String toString() {
        return "FetchCacheKey{" +
                "adType=" + adType +
                ", tpnPlacementId='" + placementId + '\'' +
                '}';
    }
}
