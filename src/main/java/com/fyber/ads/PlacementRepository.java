/*
 * Builds a test-suite view of the SDK's placements and tells the main thread when it is ready. The
 * constructor subscribes to placement changes, and onPlacementChanged turns each full event into
 * TestSuitePlacement objects. Within each ad unit, network instances are grouped by demand source
 * and one marketplace entry is added. The first such event snapshots the adapter pool and
 * completes readyFuture. Later events post the ready message straight away through runWhenReady.
 * Callers reach the one shared instance through getInstance and look placements up by name with
 * findPlacement.
 */
package com.fyber.ads;

import android.os.Handler;
import android.os.Message;

import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.internal.ServiceLocator;
import com.fyber.fairbid.mediation.Network;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;
import com.fyber.fairbid.mediation.adapter.AdapterPool;
import com.fyber.fairbid.mediation.display.NetworkModel;
import com.fyber.fairbid.sdk.R;
import com.fyber.fairbid.sdk.placements.IPlacementsHandler;
import com.fyber.fairbid.sdk.placements.Placement;
import com.fyber.fairbid.sdk.testsuite.bus.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class PlacementRepository {
    public static final Holder holder = new Holder();
    /**
     * Built by PlacementManagerFactory on the first getValue. Kotlin's default lazy mode also
     * locks, so only one repository is ever created.
     */
    public static final Lazy<PlacementRepository> instance = LazyKt.lazy(PlacementManagerFactory.INSTANCE);
    public final AdapterPool adapterPool;
    public final Handler mainThreadHandler;
    public final ScheduledThreadPoolExecutor executor;
    /**
     * Empty until the first full placement event. It then holds the pool's adapters from that
     * moment and is not refreshed by later events.
     */
    public List<? extends NetworkAdapter> adapters;
    /**
     * Completed once, on the first full placement event. Listeners added by runWhenReady before
     * that run on executor when it completes.
     */
    public final SettableFuture<Void> readyFuture;
    /**
     * Empty before the first full event, then replaced by a freshly built list on each one.
     */
    public List<TestSuitePlacement> placements;

    public PlacementRepository() {
        ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
        IPlacementsHandler placementsHandler = serviceLocator.getPlacementsHandler();
        adapterPool = serviceLocator.getAdapterPool();
        mainThreadHandler = EventBus.eventBusMainThread;
        executor = serviceLocator.getScheduledExecutor();
        adapters = CollectionsKt.emptyList();
        SettableFuture<Void> future = SettableFuture.create();
        readyFuture = future;
        placements = CollectionsKt.emptyList();
        // Registered last, after every field is assigned, so an event delivered at once finds the
        // pool, handler and future in place.
        placementsHandler.addPlacementsListener(executor, event -> onPlacementChanged(this, event));
    }

    /**
     * Events whose getAllVariants is false are ignored and leave placements, adapters and the
     * future unchanged.
     */
    public static final void onPlacementChanged(PlacementRepository repository, IPlacementsHandler.PlacementChangeEvent event) {
        if (event.getAllVariants()) {
            Map<Integer, Placement> placements = event.getPlacements();
            ArrayList<TestSuitePlacement> testSuitePlacements = new ArrayList<>();
            for (Placement placement : placements.values()) {
                Iterable adUnits = placement.getAdUnits();
                // Uses the real size when adUnits is a Collection, else 10, only as the list's
                // starting capacity.
                int adUnitCount = CollectionsKt.collectionSizeOrDefault(adUnits, 10);
                ArrayList<TestSuiteAdUnit> testSuiteAdUnits = new ArrayList<>(adUnitCount);
                for (AdUnitConfig adUnit : (Iterable<AdUnitConfig>) adUnits) {
                    String placementName = placement.getName();
                    Iterable networkModels = adUnit.networkModels;
                    int modelCount = CollectionsKt.collectionSizeOrDefault(networkModels, 10);
                    ArrayList instances = new ArrayList<>(modelCount);
                    for (NetworkModel model : (Iterable<NetworkModel>) networkModels) {
                        Logger.debug("trying to get adapter for instance with network name: " + model.getName());
                        AdapterPool pool = repository.adapterPool;
                        String networkName = model.getName();
                        NetworkAdapter adapter;
                        // Pool lookups lock on the pool object itself.
                        synchronized (pool) {
                            adapter = pool.getAdapter(networkName, true);
                        }
                        // A network with no adapter in the pool still shows up, with the warning
                        // icon in place of its own.
                        int iconResource = adapter != null ? adapter.getIconResource() : R.drawable.fb_ic_warning;
                        String instanceId = model.getInstanceId();
                        String name = model.getName();
                        double pricingValue = model.pricingValue;
                        double floorPrice = model.floorPrice;
                        double bidPrice = model.bidPrice;
                        // A model that is already ready starts as IDLE; any other model starts as
                        // NOT_REQUESTED.
                        InstanceStatus status = model.isReady() ? InstanceStatus.IDLE : InstanceStatus.NOT_REQUESTED;
                        // networkType is one-based: 1 gives TRADITIONAL, 2 PROGRAMMATIC, 3
                        // MARKETPLACE and 4 NON_TRADITIONAL. For example, networkType 3 becomes 2
                        // and falls to the MARKETPLACE branch. Any other value throws
                        // NoWhenBranchMatchedException, which ends the whole event before
                        // placements is replaced.
                        int sourceTypeOrdinal = model.networkType - 1;
                        AdSourceType demandSource;
                        if (sourceTypeOrdinal != 0) {
                            if (sourceTypeOrdinal != 1) {
                                if (sourceTypeOrdinal != 2) {
                                    if (sourceTypeOrdinal != 3) {
                                        throw new NoWhenBranchMatchedException();
                                    }
                                    demandSource = AdSourceType.NON_TRADITIONAL;
                                } else {
                                    demandSource = AdSourceType.MARKETPLACE;
                                }
                            } else {
                                demandSource = AdSourceType.PROGRAMMATIC;
                            }
                        } else {
                            demandSource = AdSourceType.TRADITIONAL;
                        }
                        instances.add(new TestSuiteInstance(instanceId, name, iconResource, pricingValue, floorPrice, bidPrice, status, demandSource));
                    }
                    // Group the instances by their demand source, keeping their order
                    LinkedHashMap instancesBySource = new LinkedHashMap<>();
                    // Groups appear in first-seen order, and each group keeps model order. For
                    // example, models typed 2, 1, 2 (a, b, c) give PROGRAMMATIC=[a, c] and
                    // TRADITIONAL=[b].
                    for (Object instance : instances) {
                        AdSourceType source = ((TestSuiteInstance) instance).instanceType;
                        Object group = instancesBySource.get(source);
                        if (group == null) {
                            group = new ArrayList<>();
                            instancesBySource.put(source, group);
                        }
                        ((List) group).add(instance);
                    }
                    // The ad unit's priority serves as its id, and its placementId as its name.
                    int adUnitId = adUnit.priority;
                    String adUnitName = adUnit.placementId;
                    // A missing group becomes an empty list, so each TestSuiteAdUnit gets three
                    // non-null lists.
                    List traditional = (List) instancesBySource.get(AdSourceType.TRADITIONAL);
                    if (traditional == null) {
                        traditional = CollectionsKt.emptyList();
                    }
                    List programmatic = (List) instancesBySource.get(AdSourceType.PROGRAMMATIC);
                    if (programmatic == null) {
                        programmatic = CollectionsKt.emptyList();
                    }
                    // Only the TRADITIONAL, PROGRAMMATIC and NON_TRADITIONAL groups are read from
                    // the map. Each ad unit also gets one synthetic entry whose id is the
                    // placement name, with all three prices zero and IDLE status.
                    String canonicalName = Network.FYBERMARKETPLACE.getCanonicalName();
                    int turbineIcon = R.drawable.fb_dt_turbine;
                    InstanceStatus idle = InstanceStatus.IDLE;
                    AdSourceType marketplace = AdSourceType.MARKETPLACE;
                    // The marketplace entry is appended to the programmatic instances
                    List programmaticWithMarketplace = CollectionsKt.plus((Collection) programmatic,
                            (Object) new TestSuiteInstance(placementName, canonicalName, turbineIcon, 0.0, 0.0, 0.0, idle, marketplace));
                    List nonTraditional = (List) instancesBySource.get(AdSourceType.NON_TRADITIONAL);
                    if (nonTraditional == null) {
                        nonTraditional = CollectionsKt.emptyList();
                    }
                    testSuiteAdUnits.add(new TestSuiteAdUnit(adUnitId, adUnitName, traditional, programmaticWithMarketplace, nonTraditional));
                }
                String name = placement.getName();
                int id = placement.getId();
                Constants.AdType adType = placement.getAdType();
                boolean mrec = placement.isMrec();
                testSuitePlacements.add(new TestSuitePlacement(name, id, adType, testSuiteAdUnits, mrec));
            }
            // The new list is in place before readiness is signalled, so any ready message sent
            // from here follows the rebuilt placements.
            repository.placements = testSuitePlacements;
            // On the first full event, the adapters are snapshotted and the future completed,
            // which runs any queued runWhenReady listeners. On later events the ready message is
            // posted right away.
            if (repository.readyFuture.isDone()) {
                repository.runWhenReady();
            } else {
                // Assigned before set(null), so listeners woken by the future already see the
                // adapter list.
                ArrayList allAdapters = repository.adapterPool.getAll();
                repository.adapters = allAdapters;
                repository.readyFuture.set(null);
            }
        }
    }

    /**
     * If the future is done, the ready message is sent on the calling thread. Otherwise sending
     * waits until the future completes and then runs on executor.
     */
    public final void runWhenReady() {
        Runnable runnable = () -> postPlacementsReady(this);
        if (readyFuture.isDone()) {
            runnable.run();
        } else {
            readyFuture.addListener(runnable, executor);
        }
    }

    /**
     * Linear search by exact name that returns the first match. A null name or no match returns
     * null.
     */
    public final TestSuitePlacement findPlacement(String name) {
        TestSuitePlacement result = null;
        Object found = null;
        if (name != null) {
            Iterator<TestSuitePlacement> iterator = placements.iterator();
            while (iterator.hasNext()) {
                TestSuitePlacement candidate = iterator.next();
                if (Intrinsics.areEqual((Object) candidate.name, (Object) name)) {
                    found = candidate;
                    break;
                }
            }
            result = (TestSuitePlacement) found;
            return result;
        }
        return result;
    }

    /**
     * The message carries only its what code, with no payload. Receivers run on the event bus's
     * main-thread handler.
     */
    public static final void postPlacementsReady(PlacementRepository repository) {
        // 2 is the PLACEMENTS_READY event
        Message message = repository.mainThreadHandler.obtainMessage(2);
        repository.mainThreadHandler.sendMessage(message);
    }

    /**
     * Locks on the class, then on the holder, around a lazy value that is itself created only
     * once.
     */
    public static final synchronized PlacementRepository getInstance() {
        return holder.getInstance();
    }

    public static final class Holder {
        public final synchronized PlacementRepository getInstance() {
            return PlacementRepository.instance.getValue();
        }
    }
}
