/*
 * A one-argument Kotlin function that reruns a mediation request. The generic invoke casts its
 * argument to MediationRequest and forwards it to the typed overload. That overload logs the ad
 * type and placement, then either hands the request and the manager's activity provider to the
 * onRetry callback or, when no callback was given, calls runMediationRequest on the manager
 * directly.
 */
package com.fyber.ads;

import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.MediationManager;
import com.fyber.fairbid.mediation.request.MediationRequest;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AutoRetryHandler extends Lambda implements Function1 {
    public final MediationManager manager;
    public final Function2<ActivityProvider, MediationRequest, Unit> onRetry;

    public AutoRetryHandler(Function2<? super ActivityProvider, ? super MediationRequest, Unit> onRetry, MediationManager manager) {
        // Arity 1 tells the Kotlin Lambda base how many arguments invoke takes.
        super(1);
        this.onRetry = (Function2<ActivityProvider, MediationRequest, Unit>) onRetry;
        this.manager = manager;
    }

    @Override
    public final Object invoke(Object o) {
        // A non-MediationRequest argument fails here with ClassCastException; a null argument
        // passes the cast and then fails the null check in the overload.
        invoke((MediationRequest) o);
        return Unit.INSTANCE;
    }

    public final void invoke(final MediationRequest retryMediationRequest) {
        Intrinsics.checkNotNullParameter(retryMediationRequest, "retryMediationRequest");
        Logger.debug("MediationManager - Running automatic request for " + retryMediationRequest.getAdType() + " - " + retryMediationRequest.getPlacementId());
        final Function2<ActivityProvider, MediationRequest, Unit> onRetry = this.onRetry;
        if (onRetry != null) {
            onRetry.invoke(MediationManager.getActivityProvider(this.manager), retryMediationRequest);
            return;
        }
        // Reached only when onRetry is null, so exactly one of the two paths runs per retry.
        this.manager.runMediationRequest(retryMediationRequest, null);
    }
}
