package com.fyber.ads;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.lifecycle.FetchFailure;

import java.util.Locale;

/**
 * Maps the reason myTarget gives for having no ad to a fetch failure: "no ad" is no fill, a
 * reason naming the slot is a configuration error, anything else is unknown. The reason is kept
 * as the message.
 */
public final class MyTargetFetchFailureMapper {

    public FetchFailure map(String reason) {
        String text = reason != null ? reason.toLowerCase(Locale.ROOT) : "";
        RequestFailure requestFailure = text.startsWith("no ad") ? RequestFailure.NO_FILL
                : text.contains("slot") ? RequestFailure.CONFIGURATION_ERROR : RequestFailure.UNKNOWN;
        return new FetchFailure(requestFailure, reason);
    }
}
