package com.fyber.ads;

import java.util.Arrays;
import java.util.List;

/**
 * Ad lifecycle states, each with the states it may move on to.
 */
public enum AdState {
    /**
     * Constants are declared in reverse so each can name states already defined. Failed and shown
     * allow no further move.
     */
    failed,
    shown,
    dirty(shown),
    ready(dirty, shown),
    fetching(failed, ready),
    init(fetching);

    public final List<AdState> allowedTransitions;

    AdState(final AdState... transitions) {
        allowedTransitions = Arrays.asList(transitions);
    }
}
