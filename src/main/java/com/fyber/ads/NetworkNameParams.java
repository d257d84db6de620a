/*
 * Supplies a one-entry parameter map with the key network_name holding the name given at
 * construction; toMap builds a new map on each call.
 */
package com.fyber.ads;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class NetworkNameParams implements ParamsProvider2 {
    public final String networkName;

    public NetworkNameParams(String networkName) {
        Intrinsics.checkNotNullParameter(networkName, "networkName");
        this.networkName = networkName;
    }

    @Override
    public final Map<String, ?> toMap() {
        return MapsKt.mapOf(TuplesKt.to("network_name", this.networkName));
    }
}
