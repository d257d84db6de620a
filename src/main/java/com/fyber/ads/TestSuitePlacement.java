/*
 * Holds one Test Suite placement: its name, numeric id, ad type, ad units and MREC flag, plus two
 * values derived once in the constructor, the id as text and a flat list of every instance of
 * every ad unit. Equality, hashing and toString use only the five constructor values, so two
 * placements with equal ad units compare equal and share a hash.
 */
package com.fyber.ads;

import com.fyber.fairbid.internal.Constants;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Placement model for the Test Suite
 */
public final class TestSuitePlacement {
    public final String name;
    public final int placementId;
    public final Constants.AdType adType;

    public final List<TestSuiteAdUnit> adUnits;
    public final boolean mrec;

    public final String idString;

    /**
     * Every instance of every ad unit, in ad-unit order; the placement search matches on them.
     */
    public final List<TestSuiteInstance> instances;

    public TestSuitePlacement(String name, int placementId,
                              Constants.AdType adType,
                              List<TestSuiteAdUnit> adUnits,
                              boolean isMrec) {
        this.name = name;
        this.placementId = placementId;
        this.adType = adType;
        this.adUnits = adUnits;
        this.mrec = isMrec;
        // Derived once from the id, e.g. 42 gives "42".
        this.idString = String.valueOf(placementId);
        this.instances = new ArrayList<>();
        // For each ad unit in order, waterfall instances come first, then programmatic, then
        // non-traditional; an empty ad unit list gives an empty instance list, and the list is
        // filled once, so later changes to the ad units' lists are not seen here.
        for (TestSuiteAdUnit adUnit : adUnits) {
            instances.addAll(adUnit.waterfallInstances);
            instances.addAll(adUnit.programmaticInstances);
            instances.addAll(adUnit.nonTraditionalInstances);
        }
    }

    public boolean isMREC() {
        return mrec;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TestSuitePlacement)) {
            return false;
        }

        TestSuitePlacement o = (TestSuitePlacement) other;

        if (!Intrinsics.areEqual((Object) this.name, (Object) o.name)) {
            return false;
        }
        if (this.placementId != o.placementId) {
            return false;
        }
        if (this.adType != o.adType) {
            return false;
        }
        if (!Intrinsics.areEqual(this.adUnits, o.adUnits)) {
            return false;
        }
        return this.mrec == o.mrec;
    }

    @Override
    public final int hashCode() {
        // Combines the same fields that equals compares with the usual multiply-by-31 scheme, with
        // mrec adding 1 or 0 at the end.
        int result = this.name.hashCode();
        result = (result * 31) + this.placementId;
        result = (result * 31) + this.adType.hashCode();
        result = (result * 31) + this.adUnits.hashCode();
        result = (result * 31)
                + (mrec ? 1 : 0);
        return result;
    }

    @Override
    public final String toString() {
        return "TestSuitePlacement(name=" + this.name
                + ", id=" + this.placementId
                + ", adType=" + this.adType
                + ", adUnits=" + this.adUnits
                + ", isMrec=" + this.mrec
                + ")";
    }
}
