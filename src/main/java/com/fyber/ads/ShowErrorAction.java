/*
 * Handles the error path when showPlacement has nothing to show. It forwards the DisplayResult to
 * lifecycle listeners, reports a no-fill analytics event for non-banner types and finally hands
 * the result to the caller's callback. That callback gets a newly built AdDisplay, not the one on
 * the PlacementShow.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.mediation.request.MediationRequest;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class ShowErrorAction extends Lambda<Unit> implements Function1<DisplayResult, Unit> {
    public final MediationRequest mediationRequest;
    public final Constants.AdType adType;
    public final DisplayManager displayManager;
    public final int placementId;
    public final Function3<DisplayResult, PlacementShow, AdDisplay, Unit> onDisplayResultAction;
    public final PlacementShow placementShow;

    public ShowErrorAction(MediationRequest mediationRequest, Constants.AdType type, DisplayManager displayManager, int placementId, Function3<? super DisplayResult, ? super PlacementShow, ? super AdDisplay, Unit> q, PlacementShow placementShow) {
        super(1);
        this.mediationRequest = mediationRequest;
        this.adType = type;
        this.displayManager = displayManager;
        this.placementId = placementId;
        this.onDisplayResultAction = (Function3<DisplayResult, PlacementShow, AdDisplay, Unit>) q;
        this.placementShow = placementShow;
    }

    @Override
    public Unit invoke(DisplayResult displayResult) {
        // A failure for a refreshed banner is not published to lifecycle listeners; every other
        // combination of refresh flag and ad type is.
        if (!this.mediationRequest.isRefresh() || this.adType != Constants.AdType.BANNER) {
            this.displayManager.lifecycleEvents.events.sendEvent(new AdEvents.DisplayEvent(this.placementId, displayResult, this.adType));
        }
        // Only NO_FILL failures on non-banner types produce SHOW_FAILURE_NO_FILL. The request info
        // carries just the ad type id and the placement id, flagged as having no fill.
        if (displayResult.getFetchFailure() == RequestFailure.NO_FILL && this.adType != Constants.AdType.BANNER) {
            TestSuiteAnalytics reporter = this.displayManager.analyticsReporter;
            AnalyticsEvent event = reporter.attachPlacement(
                    reporter.eventFactory.create(AnalyticsEventType.SHOW_FAILURE_NO_FILL), this.adType, this.placementId);
            int adTypeId = AdTypeMapper.toId(this.adType);
            RequestInfo placementInfo = new RequestInfo(null, null, adTypeId, this.placementId, null, null);
            placementInfo.hasFill = false;
            event.params = placementInfo;
            EventTracker.dispatch(reporter.blockingEventSender, event, "event", event, false);
        }
        if (this.onDisplayResultAction != null) {
            // The callback is optional. When present, it receives an empty AdDisplay built here
            // rather than the PlacementShow's own display.
            this.onDisplayResultAction.invoke(displayResult, this.placementShow, AdDisplay.newBuilder().build());
        }
        return Unit.INSTANCE;
    }
}
