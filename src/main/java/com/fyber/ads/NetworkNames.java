/*
 * One-element list with the canonical name of the Amazon network, built once when the class loads.
 */
package com.fyber.ads;

import com.fyber.fairbid.mediation.Network;

import java.util.List;

public final class NetworkNames {
    public static final List<String> canonicalNames = kotlin.collections.CollectionsKt.listOf(Network.AMAZON.getCanonicalName());
}
