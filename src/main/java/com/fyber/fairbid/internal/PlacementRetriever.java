/*
 * Wraps the placements handler as a Kotlin one-argument function from placement id to Placement;
 * ServiceLocator gives one to the auto-request controller.
 */
package com.fyber.fairbid.internal;

import com.fyber.fairbid.sdk.placements.Placement;
import com.fyber.fairbid.sdk.placements.PlacementsHandler;

import kotlin.jvm.functions.Function1;

/**
 * Looks a placement up by its id in the placements handler.
 */
public final class PlacementRetriever implements Function1<Integer, Placement> {

    public final PlacementsHandler placementsHandler;

    public PlacementRetriever(PlacementsHandler placementsHandler) {
        this.placementsHandler = placementsHandler;
    }

    @Override
    public Placement invoke(Integer placementId) {
        // Whatever getPlacementForId returns for an unknown id is passed through unchanged.
        return placementsHandler.getPlacementForId(placementId);
    }
}
