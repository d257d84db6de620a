package com.fyber.ads;

import com.fyber.fairbid.ads.offerwall.OfferWallError;
import com.fyber.fairbid.ads.offerwall.ShowOptions;
import com.fyber.fairbid.ads.offerwall.VirtualCurrencyErrorResponse;
import com.fyber.fairbid.ads.offerwall.VirtualCurrencyRequestOptions;
import com.fyber.fairbid.ads.offerwall.VirtualCurrencySuccessfulResponse;
import com.fyber.fairbid.internal.Utils;
import com.fyber.fairbid.sdk.privacy.OfferWallPrivacyConsent;

import java.util.Map;

/**
 * Reports offer wall events to the analytics event sender.
 */
public final class OfferWallEventReporter implements OfferWallListener2 {

    /**
     * Each callback builds one analytics event and hands it to the event sending queue.
     */
    public final SdkStartTracker sdkStartReporter;
    public final AnalyticsEvent.EventFactory eventFactory;
    public final EventSendingQueue blockingEventSender;
    public final Utils.ClockHelper clockHelper;

    public OfferWallEventReporter(SdkStartTracker sdkStartReporter, AnalyticsEvent.EventFactory eventFactory, EventSendingQueue blockingEventSender, Utils.ClockHelper clockHelper) {
        this.sdkStartReporter = sdkStartReporter;
        this.eventFactory = eventFactory;
        this.blockingEventSender = blockingEventSender;
        this.clockHelper = clockHelper;
    }

    /**
     * Reports a successful offer wall show together with its latency.
     *
     * @param startTimeMillis Unix timestamp in ms at the beginning of internal request
     * @param showOptions the show options
     * @param placementId optional placement identifier.
     * @param requestId the id of the request
     */
    @Override
    public final void onOfferWallOpened(long startTimeMillis, ShowOptions showOptions, String placementId, String requestId) {
        // Latency is the current wall-clock time minus the given start time. For example, a start
        // of 1000 and a current time of 1250 gives 250 ms. If the clock moves backwards, the value
        // can be negative.
        long latency = System.currentTimeMillis() - startTimeMillis;
        AnalyticsEvent event = eventFactory.createEvent(AnalyticsEventType.OFFER_WALL_SHOW_SUCCESS);
        // Both the request ID and the placement ID are attached so the show can be matched to its
        // request.
        event.params = new PlacementParams(requestId, placementId);

        event.extraData.put("latency", Long.valueOf(latency));
        EventTracker.dispatch(blockingEventSender, event, "event", event, false);
    }

    /**
     * Reports a failed offer wall show together with its latency and error.
     *
     * @param startTimeMillis Unix timestamp at the beginning of internal request
     * @param showOptions the show options
     * @param placementId optional placement identifier.
     * @param requestId the id of the request
     * @param error a cause why offer wall could not open
     */
    @Override
    public final void onOfferWallOpenFailed(long startTimeMillis, ShowOptions showOptions, String placementId, String requestId, OfferWallError error) {
        long latency = System.currentTimeMillis() - startTimeMillis;
        AnalyticsEvent event = eventFactory.createEvent(AnalyticsEventType.OFFER_WALL_SHOW_FAILURE);
        event.params = new PlacementParams(requestId, placementId);

        event.extraData.put("latency", Long.valueOf(latency));
        // The error object itself is stored, not its message.
        event.extraData.put("ofw_error", error);
        EventTracker.dispatch(blockingEventSender, event, "event", event, false);
    }

    /**
     * Forwards to the SDK start reporter.
     */
    @Override
    public final void onOfferWallClosed() {
        // Closing the offer wall sends no analytics event; it only starts the SDK start reporter.
        sdkStartReporter.start();
    }

    @Override
    public final void onOfferWallShowRequested(ShowOptions showOptions, String placementId) {
        AnalyticsEvent event = eventFactory.createEvent(AnalyticsEventType.OFFER_WALL_SHOW);
        // The close-on-redirect option is recorded with the value taken from the show options.
        event.extraData.put("close_on_redirect", showOptions.getCloseOnRedirect$fairbid_sdk_release());
        Map<String, String> customParams = showOptions.getCustomParams$fairbid_sdk_release();
        // Only whether custom parameters exist is recorded, never their values. A null map and an
        // empty map both record false.
        event.extraData.put("custom_parameters", Boolean.valueOf(!(customParams == null || customParams.isEmpty())));
        // No request ID is passed at this point, so only the placement is recorded.
        event.params = new PlacementParams(null, placementId);
        EventTracker.dispatch(blockingEventSender, event, "event", event, false);
    }

    /**
     * Reports the offer wall close together with its latency.
     *
     * @param startTimeMillis Unix timestamp at the beginning of internal request
     * @param showOptions the show options
     * @param placementId optional placement identifier.
     * @param requestId the id of the request
     */
    @Override
    public final void onOfferWallDismissed(long startTimeMillis, ShowOptions showOptions, String placementId, String requestId) {
        long latency = System.currentTimeMillis() - startTimeMillis;
        AnalyticsEvent event = eventFactory.createEvent(AnalyticsEventType.OFFER_WALL_CLOSE);
        event.params = new PlacementParams(requestId, placementId);

        event.extraData.put("latency", Long.valueOf(latency));
        EventTracker.dispatch(blockingEventSender, event, "event", event, false);
    }

    /**
     * Reports a virtual currency request.
     *
     * @param vcsRequestParams the parameters used to perform the VCS request
     */
    @Override
    public final void onVirtualCurrencyRequested(VirtualCurrencyRequestOptions vcsRequestParams) {
        AnalyticsEvent event = eventFactory.createEvent(AnalyticsEventType.OFFER_WALL_VCS_REQUEST);
        event.extraData.put("currency_id", vcsRequestParams.getCurrencyId$fairbid_sdk_release());
        event.extraData.put("toast_on_reward", vcsRequestParams.getToastOnReward$fairbid_sdk_release());
        EventTracker.dispatch(blockingEventSender, event, "event", event, false);
    }

    /**
     * Reports a successful virtual currency response.
     *
     * @param startTimeMillis Unix timestamp at the beginning of internal request
     * @param response the successful response obtained from the server
     */
    @Override
    public final void onVirtualCurrencySuccess(long startTimeMillis, VirtualCurrencySuccessfulResponse response) {
        long latency = System.currentTimeMillis() - startTimeMillis;
        AnalyticsEvent event = this.eventFactory.createEvent(AnalyticsEventType.OFFER_WALL_VCS_REQUEST_SUCCESSFUL);
        event.extraData.put("currency_id", response.getCurrencyId());
        event.extraData.put("transaction_id", response.getLatestTransactionId());
        // The amount is the change in coins reported by the server, not a balance.
        event.extraData.put("amount", response.getDeltaOfCoins());
        event.extraData.put("latency", Long.valueOf(latency));
        // Records whether the response refers to the default currency.
        event.extraData.put("is_default", response.isDefault());
        EventTracker.dispatch(this.blockingEventSender, event, "event", event, false);
    }

    /**
     * Reports a failed virtual currency response.
     *
     * @param startTimeMillis Unix timestamp at the beginning of internal request
     * @param error the error obtained from the server
     */
    @Override
    public final void onVirtualCurrencyError(long startTimeMillis, VirtualCurrencyErrorResponse error) {
        long latency = System.currentTimeMillis() - startTimeMillis;
        AnalyticsEvent event = eventFactory.createEvent(AnalyticsEventType.OFFER_WALL_VCS_REQUEST_FAILURE);
        event.extraData.put("currency_id", error.getCurrencyId());
        event.extraData.put("error_message", error.getServerErrorMessage());
        event.extraData.put("latency", Long.valueOf(latency));
        // Both the server's message and the error value are recorded, so either may be present
        // without the other.
        event.extraData.put("ofw_error", error.getError());
        EventTracker.dispatch(blockingEventSender, event, "event", event, false);
    }

    @Override
    public final void onPrivacyConsentUpdated(OfferWallPrivacyConsent privacyConsent) {
        AnalyticsEvent event = eventFactory.createEvent(AnalyticsEventType.OFFER_WALL_PRIVACY_CONSENT);
        event.extraData.put("privacy_standard", privacyConsent.getPrivacyStandard$fairbid_sdk_release());
        EventTracker.dispatch(blockingEventSender, event, "event", event, false);
    }
}
