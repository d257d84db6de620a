/*
 * Holds SDK-wide flags tied to a FairBidState: an observable muted property, an advertising-id
 * switch, a label and a user id. The muted value lives in a MutedObservableProperty whose
 * afterChange forwards each change, and delegatedProperties holds the Kotlin reflection handle for
 * that property.
 */
package com.fyber.ads;

import com.fyber.fairbid.internal.FairBidState;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.Delegates;
import kotlin.reflect.KProperty;

public final class MuteController implements AdvertisingIdPolicy {

    public final FairBidState state;
    public String label;
    public final AtomicBoolean initialized;
    public String userId;
    /**
     * Starts true, so isAdvertisingIdDisabled returns false until this is cleared.
     */
    public boolean advertisingIdEnabled;

    public static final KProperty<Object>[] delegatedProperties = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(MuteController.class, "muted", "getMuted()Z", 0))};

    public final MutedObservableProperty mutedProperty;

    @Override
    public final boolean isAdvertisingIdDisabled() {
        return !advertisingIdEnabled;
    }

    public MuteController(FairBidState state) {
        Intrinsics.checkNotNullParameter(state, "state");
        this.state = state;
        this.initialized = new AtomicBoolean(true);
        this.advertisingIdEnabled = true;
        Delegates delegates = Delegates.INSTANCE;
        Boolean muted = Boolean.FALSE;
        // The initial muted value is false; afterChange runs only on later writes, not for this
        // initial value.
        this.mutedProperty = new MutedObservableProperty(muted, this);
        this.label = "";
    }
}
