package com.fyber.fairbid.sdk.placements;

import com.fyber.ads.PlacementRequestResult;
import com.fyber.fairbid.common.concurrency.FutureUtils;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.EventStream;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.mediation.NetworkResult;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Holds the configured placements and the outcome of the latest request of each placement, kept
 * until the placement is shown or its fill is no longer valid.
 */
public final class PlacementsHandler implements IPlacementsHandler {

    private final EventStream<PlacementChangeEvent> placementChanges = EventStream.create();
    private volatile Map<Integer, Placement> placements = Collections.emptyMap();
    private final EnumMap<Constants.AdType, Map<Integer, SettableFuture<PlacementRequestResult>>> auditResults =
            new EnumMap<>(Constants.AdType.class);

    @Override
    public void addPlacementsListener(Executor executor, EventStream.EventListener<PlacementChangeEvent> listener) {
        placementChanges.addListener(listener, executor);
    }

    @Override
    public Map<Integer, Placement> getPlacements() {
        return placements;
    }

    /**
     * Replaces the placements and tells the listeners.
     *
     * @param allVariants whether the placements carry all their ad units
     */
    public void setPlacements(Map<Integer, Placement> newPlacements, boolean allVariants) {
        placements = Collections.unmodifiableMap(new HashMap<>(newPlacements));
        placementChanges.sendEvent(new PlacementChangeEvent(placements, allVariants));
    }

    /**
     * @return the placement with this id, Placement.DUMMY_PLACEMENT when there is none
     */
    public Placement getPlacementForId(int placementId) {
        Placement placement = placements.get(placementId);
        return placement != null ? placement : Placement.DUMMY_PLACEMENT;
    }

    /**
     * Keeps the outcome of the latest request of a placement, replacing the one before.
     */
    public synchronized void putAuditResultFuture(int placementId, Constants.AdType adType, SettableFuture<PlacementRequestResult> resultFuture) {
        Map<Integer, SettableFuture<PlacementRequestResult>> results = auditResults.get(adType);
        if (results == null) {
            results = new HashMap<>();
            auditResults.put(adType, results);
        }
        results.put(placementId, resultFuture);
    }

    /**
     * @return the outcome of the latest request of the placement, null when none is kept
     */
    public synchronized SettableFuture<PlacementRequestResult> getAuditResultFuture(int placementId, Constants.AdType adType) {
        Map<Integer, SettableFuture<PlacementRequestResult>> results = auditResults.get(adType);
        return results != null ? results.get(placementId) : null;
    }

    /**
     * @return the outcome of the latest request of the placement when it is already known, null
     * otherwise (this never waits)
     */
    public PlacementRequestResult getAuditResultImmediately(Constants.AdType adType, int placementId) {
        return FutureUtils.getOrDefault(getAuditResultFuture(placementId, adType), null);
    }

    public synchronized void removeCachedPlacement(int placementId, Constants.AdType adType) {
        Map<Integer, SettableFuture<PlacementRequestResult>> results = auditResults.get(adType);
        if (results != null) {
            results.remove(placementId);
        }
    }

    /**
     * Drops the kept outcomes of this ad type whose filled ad can no longer be shown, as the
     * network no longer holds it ready.
     *
     * @return the ids of the placements dropped
     */
    public synchronized Set<Integer> removeInvalidatedFills(Constants.AdType adType) {
        Set<Integer> invalidated = new HashSet<>();
        Map<Integer, SettableFuture<PlacementRequestResult>> results = auditResults.get(adType);
        if (results == null) {
            return invalidated;
        }
        Iterator<Map.Entry<Integer, SettableFuture<PlacementRequestResult>>> iterator = results.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, SettableFuture<PlacementRequestResult>> entry = iterator.next();
            PlacementRequestResult result = FutureUtils.getOrDefault(entry.getValue(), null);
            NetworkResult winner = result != null ? result.getWinner() : null;
            if (winner == null || !winner.getFetchResult().isSuccess()) {
                continue;
            }
            NetworkAdapter adapter = winner.getNetworkAdapter();
            if (adapter != null && !adapter.isReady(adType, winner.getNetworkModel().getInstanceId())) {
                iterator.remove();
                invalidated.add(entry.getKey());
            }
        }
        return invalidated;
    }
}
