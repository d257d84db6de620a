package com.fyber.fairbid.mediation.adapter;

import com.fyber.ads.AdapterStartError;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The network adapters of the SDK, looked up by canonical network name. Callers that look up
 * adapters lock the pool itself.
 */
public final class AdapterPool {

    /**
     * The adapters the SDK has, started or not.
     */
    public final ArrayList<NetworkAdapter> adapters = new ArrayList<>();

    /**
     * Why the adapter of a network, by canonical name, did not start.
     */
    public final HashMap<String, AdapterStartError> startFailureReasons = new HashMap<>();

    /**
     * Completes with the adapters once every adapter start has finished.
     */
    public final SettableFuture<List<NetworkAdapter>> adaptersStartedFuture = SettableFuture.create();

    /**
     * @param ignoreCase whether the name is compared without case
     * @return the adapter of the network with this canonical name, null when there is none
     */
    public synchronized NetworkAdapter getAdapter(String canonicalName, boolean ignoreCase) {
        for (NetworkAdapter adapter : adapters) {
            String name = adapter.getCanonicalName();
            if (ignoreCase ? name.equalsIgnoreCase(canonicalName) : name.equals(canonicalName)) {
                return adapter;
            }
        }
        return null;
    }

    /**
     * @return the adapter of the network with exactly this canonical name, null when there is none
     */
    public NetworkAdapter getAdapter(String canonicalName) {
        return getAdapter(canonicalName, false);
    }

    /**
     * @return a copy of the list of adapters
     */
    public synchronized ArrayList<NetworkAdapter> getAll() {
        return new ArrayList<>(adapters);
    }
}
