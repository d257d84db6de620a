/*
 * A one-argument Kotlin function that builds a log line as "adType - placement name - message"
 * from the wrapped placement metadata.
 */
package com.fyber.ads;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PlacementLogFormatter extends Lambda implements Function1 {
    public final PlacementMetadata placementData;

    @Override
    public final Object invoke(Object message) {
        return placementData.adType +
                " - " + placementData.placement.getName() +
                " - " + (String) message;
    }

    public PlacementLogFormatter(PlacementMetadata placementMetadata) {

        super(1);

        placementData = placementMetadata;
    }
}
