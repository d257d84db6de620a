/*
 * Compares two test-suite placements by their names lowercased in the US locale, so the order does
 * not change with the device locale.
 */
package com.fyber.ads;

import java.util.Comparator;
import java.util.Locale;

import kotlin.comparisons.ComparisonsKt;

/**
 * Orders placements by name, ignoring case.
 */
public final class CurrencyNameComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        String s1 = ((TestSuitePlacement) lhs).name.toLowerCase(Locale.US);
        String s2 = ((TestSuitePlacement) rhs).name.toLowerCase(Locale.US);
        return ComparisonsKt.compareValues(s1, s2);
    }
}
