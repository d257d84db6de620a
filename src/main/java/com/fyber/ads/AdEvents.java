/*
 * Defines the event types published on one EventStream: fetch, display, impression and banner
 * events, each carrying an ad type and a request id. Consumers can switch on eventType, which
 * returns 0, 1, 2 and 3 for the four subclasses, instead of testing with instanceof. Every field
 * is final, and which constructor built an event is recorded in flags such as isImmediate and
 * isErrorResult.
 */
package com.fyber.ads;

import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.common.lifecycle.EventStream;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.mediation.request.MediationRequest;

public final class AdEvents {

    public final EventStream<AdEvent> events = EventStream.create();

    public abstract static class AdEvent {

        public final Constants.AdType adType;
        public final int requestId;

        public AdEvent(Constants.AdType adType, int requestId) {
            this.adType = adType;
            this.requestId = requestId;
        }

        public abstract int eventType();
    }

    public static final class FetchEvent extends AdEvent {

        /**
         * Null for immediate fetches and set to the supplied future otherwise, so check
         * isImmediate before reading it.
         */
        public final ListenableFuture<PlacementRequestResult> future;
        public final boolean isImmediate;

        public FetchEvent(Constants.AdType adType, int requestId, SettableFuture future) {
            super(adType, requestId);
            this.future = future;
            this.isImmediate = false;
        }

        public FetchEvent(Constants.AdType adType, int requestId) {
            super(adType, requestId);
            this.future = null;
            this.isImmediate = true;
        }

        @Override
        public final int eventType() {
            return 0;
        }
    }

    public static final class DisplayEvent extends AdEvent {

        public final DisplayResult displayResult;

        public final PlacementShow source;
        public final MediationRequest mediationRequest;
        public final boolean isErrorResult;
        public final AdDisplay adDisplay;

        /**
         * Error form: there is no PlacementShow or AdDisplay, so both stay null and a fresh
         * MediationRequest is built from the ad type and request id.
         */
        public DisplayEvent(int requestId, DisplayResult displayResult, Constants.AdType adType) {
            super(adType, requestId);
            this.displayResult = displayResult;
            this.adDisplay = null;
            this.source = null;
            this.mediationRequest = new MediationRequest(adType, requestId);
            this.isErrorResult = true;
        }

        /**
         * Success form: the placement id doubles as the request id and the mediation request comes
         * from the show's placement result, so placementShow must be non-null.
         */
        public DisplayEvent(PlacementShow placementShow, AdDisplay adDisplay) {
            super(placementShow.getAdType(), placementShow.getPlacementId());
            this.source = placementShow;
            this.mediationRequest = placementShow.getPlacementRequestResult().getMediationRequest();
            this.adDisplay = adDisplay;
            this.displayResult = null;
            this.isErrorResult = false;
        }

        @Override
        public final int eventType() {
            return 1;
        }
    }

    public static final class ImpressionEvent2 extends AdEvent {

        public ImpressionEvent2(Constants.AdType adType, int requestId) {
            super(adType, requestId);
        }

        @Override
        public final int eventType() {
            return 2;
        }
    }

    /**
     * Wraps a DisplayEvent under the BANNER ad type, so a banner display travels with its own
     * request id.
     */
    public static final class BannerEvent extends AdEvent {
        public final DisplayEvent displayEvent;

        public BannerEvent(int requestId, DisplayEvent displayEvent) {
            super(Constants.AdType.BANNER, requestId);
            this.displayEvent = displayEvent;
        }

        @Override
        public final int eventType() {
            return 3;
        }
    }
}
