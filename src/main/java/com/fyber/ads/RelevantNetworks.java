/*
 * Wraps a list of network statuses; the given list is stored, not copied.
 */
package com.fyber.ads;

import java.util.LinkedList;
import java.util.List;

public final class RelevantNetworks {
    public final List<AdapterStatus> networks;

    public RelevantNetworks(LinkedList<AdapterStatus> relevantNetworks) {
        this.networks = relevantNetworks;
    }
}
