/*
 * Kotlin observable property backing a MuteController's muted flag; after each write it checks the
 * controller's SDK state and may notify the mute-state listener.
 */
package com.fyber.ads;

import com.fyber.fairbid.internal.ServiceLocator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

public final class MutedObservableProperty extends ObservableProperty {

    public final MuteController muteController;

    @Override
    public final void afterChange(KProperty property, Object oldValue, Object newValue) {
        Intrinsics.checkNotNullParameter(property, "property");
        boolean muted = (Boolean) newValue;

        boolean isStarted = this.muteController.state.isFairBidSdkStartedOrStarting();

        // While the SDK is neither started nor starting, the new value is still stored but no
        // listener hears of it.
        if (isStarted) {
            ServiceLocator.instance.getMuteStateListener().onMuteChanged(muted);
        }
    }

    public MutedObservableProperty(Boolean muted, MuteController muteController) {
        super(muted);
        this.muteController = muteController;
    }
}
