/*
 * Compares NetworkResult CPMs with the arguments swapped in compareValues, so larger CPMs sort
 * first; other element types fail the cast.
 */
package com.fyber.d;

import com.fyber.fairbid.mediation.NetworkResult;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

// Orders network results by CPM, highest first
public final class jd$c<T> implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(Double.valueOf(((NetworkResult) second).getCpm()),
                Double.valueOf(((NetworkResult) first).getCpm()));
    }
}
