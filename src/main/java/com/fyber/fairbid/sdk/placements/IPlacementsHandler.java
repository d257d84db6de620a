package com.fyber.fairbid.sdk.placements;

import com.fyber.fairbid.common.lifecycle.EventStream;

import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Gives the configured placements and tells of each change.
 */
public interface IPlacementsHandler {

    /**
     * The placements after a change, by id.
     */
    final class PlacementChangeEvent {
        private final Map<Integer, Placement> placements;
        private final boolean allVariants;

        public PlacementChangeEvent(Map<Integer, Placement> placements, boolean allVariants) {
            this.placements = placements;
            this.allVariants = allVariants;
        }

        public Map<Integer, Placement> getPlacements() {
            return placements;
        }

        /**
         * @return whether the placements carry all their ad units, not just the ones chosen for
         * this user
         */
        public boolean getAllVariants() {
            return allVariants;
        }
    }

    /**
     * The listener is told of each change on the executor.
     */
    void addPlacementsListener(Executor executor, EventStream.EventListener<PlacementChangeEvent> listener);

    Map<Integer, Placement> getPlacements();
}
