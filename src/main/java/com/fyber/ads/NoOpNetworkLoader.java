/*
 * A NetworkLoader that never loads anything: load, getResult and getBidPrice return null, isLoaded
 * is false, release and setListener do nothing, and the request state stays REQUESTING.
 */
package com.fyber.ads;

import com.fyber.fairbid.mediation.NetworkResult;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;
import com.fyber.fairbid.mediation.request.MediationRequest;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class NoOpNetworkLoader implements NetworkLoader {

    @Override
    public final NetworkResult load(final MediationRequest loaderMediationRequest, final Function1<? super TimedAd, Unit> actionBeforeLoad) {
        // Arguments are still null-checked, so a null request or callback throws even though
        // neither is used.
        Intrinsics.checkNotNullParameter(loaderMediationRequest, "loaderMediationRequest");
        Intrinsics.checkNotNullParameter(actionBeforeLoad, "actionBeforeLoad");
        return null;
    }

    @Override
    public final NetworkAdapter getResult() {
        return null;
    }

    @Override
    public final AdUnitData.State getRequestState() {
        // A constant: the state never advances, whatever else is called.
        return AdUnitData.State.REQUESTING;
    }

    @Override
    public final void release() {
        /* not using anything */
    }

    @Override
    public final Double getBidPrice() {
        return null;
    }

    @Override
    public final void setListener(final Listener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
    }

    @Override
    public final boolean isLoaded() {
        return false;
    }
}
