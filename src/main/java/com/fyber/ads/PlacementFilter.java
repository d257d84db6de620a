/*
 * Decides whether a placement id is eligible, given the recorded impressions.
 */
package com.fyber.ads;

public interface PlacementFilter {
    boolean isEligible(int i, ImpressionsStore impressionsStore);
}
