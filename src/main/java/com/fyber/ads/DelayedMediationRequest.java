/*
 * Pausable task, run on a scheduled executor, that reissues a stored mediation request. Each run
 * builds a new request from the stored one, marks it as an automatic request and hands it to the
 * callback.
 */
package com.fyber.ads;

import com.fyber.fairbid.common.concurrency.PausableRunnable;
import com.fyber.fairbid.mediation.request.MediationRequest;

import java.util.concurrent.ScheduledExecutorService;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DelayedMediationRequest extends PausableRunnable
{
    public final Function1<MediationRequest, Unit> onRequest;
    public final MediationRequest request;
    
    public DelayedMediationRequest(final AutoRetryHandler onRequest, final MediationRequest request, final BackgroundAdPriority backgroundAdPriority, final ScheduledExecutorService scheduledExecutorService) {
        super(backgroundAdPriority, scheduledExecutorService);
        this.onRequest = onRequest;
        this.request = request;
    }
    
    @Override
    public final void execute() {
        final Function1<MediationRequest, Unit> onRequest = this.onRequest;
        // setAutoRequest is applied to the newly built instance, never to the stored field, so the
        // stored request object itself is not marked by repeated runs.
        final MediationRequest request = new MediationRequest(this.request);
        request.setAutoRequest();
        onRequest.invoke(request);
    }
}
