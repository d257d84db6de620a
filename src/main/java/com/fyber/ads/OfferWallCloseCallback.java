/*
 * On dispatch, reports the offer wall dismissal to analytics and then notifies the app's listener.
 * The analytics call gets the show start time, options, instance id and request id. The listener
 * receives only the instance id.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.offerwall.OfferWallListener;
import com.fyber.fairbid.ads.offerwall.ShowOptions;

import java.util.concurrent.atomic.AtomicReference;

public final class OfferWallCloseCallback extends AbstractDispatcher {
    public final AtomicReference<OfferWallListener> listenerRef;
    public final OfferWallListener2 analyticsReporter;
    public final long showStartTime;
    public final ShowOptions showOptions;

    public OfferWallCloseCallback(AtomicReference<OfferWallListener> listenerRef, OfferWallListener2 analyticsReporter,
                                  long showStartTime, ShowOptions showOptions) {
        this.listenerRef = listenerRef;
        this.analyticsReporter = analyticsReporter;
        this.showStartTime = showStartTime;
        this.showOptions = showOptions;
    }

    @Override
    public final void dispatch(String instanceId, String requestId) {
        this.analyticsReporter.onOfferWallDismissed(this.showStartTime, this.showOptions, instanceId, requestId);
        // The listener is read from the AtomicReference at dispatch time, so replacing it earlier
        // redirects this close event.
        this.listenerRef.get().onClose(instanceId);
    }
}
