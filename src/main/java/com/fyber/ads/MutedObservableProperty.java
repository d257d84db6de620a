package com.fyber.ads;

import com.fyber.fairbid.internal.ServiceLocator;

import kotlin.f.b.n;
import kotlin.h.b_2;
import kotlin.reflect.q;

/**
 * Observable backing for MuteController's muted flag.
 */
public final class MutedObservableProperty extends b_2 {

    public final MuteController muteController;

    @Override
    public final void afterChange(q property, Object oldValue, Object newValue) {
        n.c(property, "property");
        boolean muted = (Boolean) newValue;

        // Changes made before the SDK starts are not forwarded. The listener hears only changes
        // made while it is started or starting.
        boolean isStarted = this.muteController.state.isFairBidSdkStartedOrStarting();

        if (isStarted) {
            ServiceLocator.instance.getMuteStateListener().onMuteChanged(muted);
        }
    }

    public MutedObservableProperty(Boolean muted, MuteController muteController) {
        super(muted);
        this.muteController = muteController;
    }
}
