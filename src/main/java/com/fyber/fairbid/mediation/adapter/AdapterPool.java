package com.fyber.fairbid.mediation.adapter;

import android.content.Context;
import android.os.Message;

import com.fyber.ads.AdapterStartError;
import com.fyber.ads.AdapterStatus;
import com.fyber.ads.AdapterStatusRepository;
import com.fyber.ads.MediationCallbacks;
import com.fyber.ads.NetworkConfiguration;
import com.fyber.ads.PrivacyStore;
import com.fyber.ads.RelevantNetworks;
import com.fyber.fairbid.common.concurrency.FutureUtils;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.Network;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;
import com.fyber.fairbid.sdk.testsuite.bus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * The network adapters of the SDK, looked up by canonical network name, and how each network
 * stands. Callers that look up adapters lock the pool itself.
 */
public final class AdapterPool implements AdapterStatusRepository {

    /**
     * The bus code of the list of network statuses the Test Suite shows.
     */
    public static final int NETWORK_STATUSES_MESSAGE = 1;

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
     * Completes once every adapter start has finished, when the statuses are all known.
     */
    private final SettableFuture<Void> ready = SettableFuture.create();

    /**
     * The adapters the app includes, started or not, and the networks the configuration names with
     * their settings.
     */
    private final ArrayList<NetworkAdapter> installed = new ArrayList<>();
    private final LinkedHashMap<String, NetworkConfiguration> configuredNetworks = new LinkedHashMap<>();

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

    /**
     * Starts the adapter of each network named, once: a network without an adapter in the app is
     * reported as not found; an adapter whose network SDK is missing, that lacks its credentials or
     * that fails to start is reported failed with the reason, and the others as started once their
     * start completes. The adapters read their settings from the configuration themselves, and are
     * given the app's GDPR consent before they start. adaptersStartedFuture then completes with the
     * adapters that started.
     */
    public void start(Context context, ActivityProvider activityProvider, Map<String, NetworkConfiguration> networks,
                      MediationCallbacks callbacks, Executor executor) {
        List<NetworkAdapter> available = new ArrayList<>();
        for (Class<?> adapterClass : AdapterScanner.getAdapterClasses()) {
            NetworkAdapter adapter = NetworkAdapter.adapterOverrides.get(adapterClass);
            try {
                available.add(adapter != null ? adapter : (NetworkAdapter) adapterClass
                        .getConstructor(Context.class, ActivityProvider.class).newInstance(context, activityProvider));
            } catch (Exception e) {
                Logger.error("AdapterPool - the adapter " + adapterClass.getName() + " could not be built", e);
            }
        }
        synchronized (this) {
            installed.addAll(available);
            configuredNetworks.putAll(networks);
        }
        List<SettableFuture<Boolean>> starts = new ArrayList<>();
        int gdprConsent = PrivacyStore.toConsentValue(new PrivacyStore(context).getGdprConsent());
        for (String name : networks.keySet()) {
            NetworkAdapter adapter = null;
            for (NetworkAdapter candidate : available) {
                if (candidate.getCanonicalName().equalsIgnoreCase(name)) {
                    adapter = candidate;
                }
            }
            synchronized (this) {
                if (adapter == null || adapters.contains(adapter)) {
                    if (adapter == null) {
                        startFailureReasons.put(name, AdapterStartError.ADAPTER_NOT_FOUND);
                        callbacks.reportAdapterNotFound(name);
                    }
                    continue;
                }
                adapters.add(adapter);
            }
            adapter.setGdprConsent(gdprConsent);
            starts.add(startAdapter(adapter, callbacks, executor));
        }
        FutureUtils.allOf(starts, executor).addListener(() -> {
            List<NetworkAdapter> started = new ArrayList<>();
            for (NetworkAdapter adapter : getAll()) {
                if (Boolean.TRUE.equals(FutureUtils.getOrDefault(adapter.getAdapterStarted(), Boolean.FALSE))) {
                    started.add(adapter);
                }
            }
            adaptersStartedFuture.set(started);
            ready.set(null);
        }, executor);
    }

    private SettableFuture<Boolean> startAdapter(NetworkAdapter adapter, MediationCallbacks callbacks, Executor executor) {
        SettableFuture<Boolean> adapterStarted = adapter.getAdapterStarted();
        adapterStarted.addListener((started, error) -> {
            if (Boolean.TRUE.equals(started)) {
                callbacks.reportAdapterStarted(adapter);
            } else {
                AdapterStartError reason;
                synchronized (this) {
                    reason = startFailureReasons.get(adapter.getCanonicalName());
                    if (reason == null) {
                        reason = error != null ? AdapterStartError.START_FAILED : AdapterStartError.UNKNOWN;
                        startFailureReasons.put(adapter.getCanonicalName(), reason);
                    }
                }
                callbacks.reportAdapterFailed(adapter, reason);
            }
        }, executor);
        try {
            if (!adapter.isOnBoard()) {
                failStart(adapter, AdapterStartError.NETWORK_SDK_NOT_FOUND);
            } else {
                adapter.onInit();
                if (!adapter.areCredentialsAvailable()) {
                    failStart(adapter, AdapterStartError.CREDENTIALS_MISSING);
                } else {
                    // The adapter completes its started future once the network SDK has started.
                    adapter.onStart();
                }
            }
        } catch (Throwable t) {
            Logger.error("AdapterPool - " + adapter.getCanonicalName() + " failed to start", t);
            failStart(adapter, AdapterStartError.START_FAILED);
        }
        return adapterStarted;
    }

    private void failStart(NetworkAdapter adapter, AdapterStartError reason) {
        synchronized (this) {
            startFailureReasons.put(adapter.getCanonicalName(), reason);
        }
        adapter.getAdapterStarted().set(Boolean.FALSE);
    }

    @Override
    public SettableFuture<Void> getReady() {
        return ready;
    }

    /**
     * @param name the canonical or the marketing name of the network
     * @return how the network stands: whether its adapter and SDK are in the app, whether the
     * configuration names it, whether it started and why not; the exchange is hidden, as it never
     * reports on its own
     */
    @Override
    public synchronized AdapterStatus forName(String name) {
        NetworkAdapter adapter = null;
        for (NetworkAdapter candidate : installed) {
            if (candidate.getCanonicalName().equalsIgnoreCase(name) || candidate.getMarketingName().equalsIgnoreCase(name)) {
                adapter = candidate;
            }
        }
        String canonicalName = adapter != null ? adapter.getCanonicalName() : name;
        NetworkConfiguration configuration = null;
        for (Map.Entry<String, NetworkConfiguration> entry : configuredNetworks.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(canonicalName)) {
                canonicalName = entry.getKey();
                configuration = entry.getValue();
            }
        }
        AdapterStartError failure = startFailureReasons.get(adapter != null ? adapter.getCanonicalName() : canonicalName);
        boolean active = adapter != null && Boolean.TRUE.equals(FutureUtils.getOrDefault(adapter.getAdapterStarted(), Boolean.FALSE));
        Object manualEcpm = configuration != null ? configuration.get$fairbid_sdk_release("manual_ecpm") : null;
        return new AdapterStatus(failure != null ? Collections.singletonList(failure.description) : Collections.<String>emptyList(),
                active, Network.FYBERMARKETPLACE.getCanonicalName().equalsIgnoreCase(canonicalName),
                adapter != null && adapter.isOnBoard(), configuration != null,
                adapter != null ? adapter.getMarketingVersionSafely() : null,
                () -> new AdapterStatus.ManualEcpm(manualEcpm instanceof Number ? ((Number) manualEcpm).doubleValue() : null),
                adapter, canonicalName);
    }

    /**
     * @return the statuses of the networks the app includes or the configuration names
     */
    @Override
    public synchronized RelevantNetworks getMediationAnalysis() {
        LinkedList<AdapterStatus> statuses = new LinkedList<>();
        List<String> names = new ArrayList<>(configuredNetworks.keySet());
        for (NetworkAdapter adapter : installed) {
            boolean named = false;
            for (String name : names) {
                named |= name.equalsIgnoreCase(adapter.getCanonicalName());
            }
            if (!named) {
                names.add(adapter.getCanonicalName());
            }
        }
        for (String name : names) {
            statuses.add(forName(name));
        }
        return new RelevantNetworks(statuses);
    }

    /**
     * Posts the network statuses to the Test Suite.
     */
    @Override
    public void publishCurrentState() {
        Message.obtain(EventBus.eventBusMainThread, NETWORK_STATUSES_MESSAGE, getMediationAnalysis().networks).sendToTarget();
    }

    /**
     * Mutes or unmutes the ads of every adapter.
     */
    public void onMuteChanged(boolean muted) {
        for (NetworkAdapter adapter : getAll()) {
            adapter.muteAdsOnStart(muted);
        }
    }
}
