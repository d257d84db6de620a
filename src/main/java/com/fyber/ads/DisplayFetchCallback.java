/*
 * Waits for a placement request future and, once it completes, either shows the resulting
 * placement through the display manager or reports the failure. A failure is reported three ways:
 * to the supplied error callback, as a banner display event carrying a request error, and as a
 * show-attempt analytics event marked with the auto-requesting flag and the placement index. The
 * timeout and the display-result callback are only passed through to showPlacement.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.concurrency.FutureUtils;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.Logger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class DisplayFetchCallback extends FutureUtils.Listener {
    public final Function1<Throwable, Unit> onError;
    public final DisplayManager displayManager;
    public final int index;
    public final long timeout;
    public final Function3<DisplayResult, PlacementShow, AdDisplay, Unit> onDisplayResult;

    public DisplayFetchCallback(ListenableFuture<PlacementRequestResult> future, Function1<? super Throwable, Unit> onError, DisplayManager displayManager, int index, long timeout, Function3<? super DisplayResult, ? super PlacementShow, ? super AdDisplay, Unit> onDisplayResult) {
        super(future);
        this.onError = (Function1<Throwable, Unit>) onError;
        this.displayManager = displayManager;
        this.index = index;
        this.timeout = timeout;
        this.onDisplayResult = (Function3<DisplayResult, PlacementShow, AdDisplay, Unit>) onDisplayResult;
    }

    @Override // com.fyber.fairbid.common.concurrency.FutureUtils.Listener
    public final void onComplete(Object data, Exception error) {
        PlacementRequestResult placementRequestResult = (PlacementRequestResult) data;
        // An error takes priority over any data, and the method returns after reporting it, so
        // nothing is shown.
        if (error != null) {
            Function1<Throwable, Unit> errorCallback = this.onError;
            DisplayManager displayManager = this.displayManager;
            int i = this.index;
            Logger.error("DisplayManager - Mediation Failed", error);
            errorCallback.invoke(error);
            String message = error.getMessage();
            // A null exception message is replaced with Unknown, so the display error carries
            // text.
            DisplayResult displayResult = new DisplayResult(new DisplayResult.Error(DisplayResult.ErrorType.REQUEST_ERROR, message == null ? "Unknown" : message, RequestFailure.UNKNOWN));
            Constants.AdType adType = Constants.AdType.BANNER;
            displayManager.lifecycleEvents.events.sendEvent(new AdEvents.DisplayEvent(i, displayResult, adType));
            TestSuiteAnalytics testSuiteAnalytics = displayManager.analyticsReporter;

            testSuiteAnalytics.getClass();
            Intrinsics.checkNotNullParameter(adType, "adType");
            // The event is built for the banner type and this index, then given request info in
            // which only the ad type id and the index are filled.
            AnalyticsEvent analyticsEvent = testSuiteAnalytics.addAutoRequestingFlag(testSuiteAnalytics.eventFactory.createEvent(AnalyticsEventType.SHOW_ATTEMPT), adType, i);
            analyticsEvent.params = new RequestInfo(null, null, AdTypeMapper.toId(adType), i, null, null);
            EventTracker.dispatch(testSuiteAnalytics.blockingEventSender, analyticsEvent, "event", analyticsEvent, false);
            return;
        }
        // When there is neither an error nor a result, the completion is dropped silently.
        if (placementRequestResult != null) {
            this.displayManager.showPlacement(placementRequestResult, this.timeout, null, this.onDisplayResult);
        }
    }
}
