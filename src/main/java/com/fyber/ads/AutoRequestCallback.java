/*
 * Reacts to the completion of an automatic placement request for one instance index, deciding only
 * by the result and ignoring the exception argument. On success it stops any pending retry for
 * that index and signals that showing may start; on a null or unsuccessful result it finishes the
 * show and asks the impression store to schedule a retry.
 */
package com.fyber.ads;

import com.fyber.fairbid.common.concurrency.FutureUtils;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.Logger;

import java.util.concurrent.Future;

public final class AutoRequestCallback extends FutureUtils.Listener {
    public final BaseLifecycleEventConsumer controller;
    public final int instanceIndex;

    public AutoRequestCallback(BaseLifecycleEventConsumer controller,
                               ListenableFuture future, int instanceIndex) {
        super(future);
        this.controller = controller;
        this.instanceIndex = instanceIndex;
    }

    @Override
    public final void onComplete(Object result, Exception e) {
        PlacementRequestResult placementResult = (PlacementRequestResult) result;
        if (placementResult != null && placementResult.isSuccess()) {
            // Marks the removed scheduler cancelled and cancels its future without interrupting a
            // retry that is already running.
            RetryScheduler retryController = this.controller.impressionStore.retryControllers.remove(Integer.valueOf(instanceIndex));
            if (retryController != null) {
                retryController.cancelled = true;
                Future future = retryController.retryFuture;
                if (future != null) {
                    future.cancel(false);
                }
                Logger.debug("AutoRequestController - Stopping retry mechanism for " + instanceIndex);
            }
            controller.onShowStarted(instanceIndex);
        } else {
            this.controller.finishShow(instanceIndex);
            Constants.AdType adType = this.controller.adType;
            this.controller.impressionStore.retryRequest(instanceIndex, adType);
        }
    }
}
