/*
 * Drives the test suite screen for one interstitial or rewarded placement. The request button
 * starts a mediation request and the show button asks the display manager to show the placement;
 * each tap also dispatches an analytics event. setUpContent registers interstitial and rewarded
 * event listeners that wrap this fragment, and tearDownContent clears them. The buttons move
 * between three arrangements: idle (request enabled, show disabled), in progress (both disabled,
 * spinner visible) and ready (show enabled, request disabled). Each read of a view field throws
 * UninitializedPropertyAccessException until onViewCreated has assigned it.
 */
package com.fyber.ads;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.Interstitial;
import com.fyber.fairbid.ads.Rewarded;
import com.fyber.fairbid.internal.ServiceLocator;
import com.fyber.fairbid.internal.ServiceRegistry;
import com.fyber.fairbid.mediation.request.MediationRequest;
import com.fyber.fairbid.sdk.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * A fragment used to display details of full-screen placements: interstitials and rewarded ads.
 * <p>
 * Provides request and show buttons along with impression-level data once it becomes
 * available.
 */
public final class FullScreenPlacementDetailsFragment extends PlacementDetailsFragment {
    public static final int DEFAULT_STATE = 0;

    /**
     * The three view fields are null until onViewCreated assigns them from the inflated layout.
     */
    public View showPlacementButton;
    public View requestPlacementButton;
    /**
     * Holds the view with id instance_status; its uninitialized-access errors use the name
     * progressSpinnerPlacementRequest.
     */
    public View progressSpinner;

    /**
     * Show button handler, bound through a lambda in onViewCreated, so the fragment is passed in
     * explicitly. Only REWARDED and INTERSTITIAL placements can be shown; any other ad type throws
     * a RuntimeException.
     */
    public static final void onShowButtonClick(
            FullScreenPlacementDetailsFragment fragment,
            View view
    ) {
        TestSuiteAnalytics testSuiteAnalytics;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        TestSuitePlacement item2 = fragment.getTestSuitePlacement();
        int placementId = item2.placementId;
        switch(item2.adType) {
            case REWARDED:
            case INTERSTITIAL:
                ServiceLocator registry = ServiceLocator.registry;
                ((DisplayManager) registry.displayManager.getValue()).show(item2.adType, placementId, null);
                testSuiteAnalytics = registry.getTestSuiteAnalytics();
                // The event records a show from the placement screen; its RequestInfo carries only
                // the ad type id and placement id, and all other request fields are null.
                AnalyticsEvent event = testSuiteAnalytics.eventFactory.createEvent(
                        AnalyticsEventType.TEST_SUITE_SHOW_FROM_PLACEMENT_SCREEN);
                RequestInfo eventData = new RequestInfo(
                        null, null, AdTypeMapper.toId(item2.adType), placementId, null, null);
                // The event data is submitted with hasFill set to false.
                eventData.hasFill = false;
                event.params = eventData;
                EventTracker.dispatch(testSuiteAnalytics.blockingEventSender, event, "event", event, false);
                break;
            default:
                throw new RuntimeException(
                        "Trying to show unsupported ad type " + item2.adType + " in a " +
                                "FullScreenPlacementDetails view");
        }
    }

    /**
     * Switches to the ready arrangement once impression data arrives: the spinner is hidden, show
     * is enabled and request is disabled. An ImpressionEventTask built from this fragment and the
     * data is handed to runDelayed before any view is touched.
     */
    public final void onImpressionData(ImpressionData impressionData) {
        Intrinsics.checkNotNullParameter(impressionData, "impressionData");
        Function0<Unit> runnable = new ImpressionEventTask(this, impressionData);
        runDelayed(runnable);
        View view = this.progressSpinner;
        View view1 = null;
        // Kotlin lateinit check: throws UninitializedPropertyAccessException when onViewCreated
        // has not yet assigned the spinner.
        if(view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressSpinnerPlacementRequest");
            view = null;
        }
        // 8 is View.GONE, which also removes the spinner from layout.
        view.setVisibility(8);
        View view2 = this.showPlacementButton;
        if(view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("showPlacementButton");
            view2 = null;
        }
        view2.setEnabled(true);
        View view3 = this.showPlacementButton;
        if(view3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("showPlacementButton");
            view3 = null;
        }
        // Enabled state and background are always changed together, so a button's look matches
        // whether it can be tapped.
        view3.setBackgroundResource(R.drawable.fb_ts_button_background_default);
        View view4 = this.requestPlacementButton;
        if(view4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("requestPlacementButton");
            view4 = null;
        }
        view4.setEnabled(false);
        View view5 = this.requestPlacementButton;
        if(view5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("requestPlacementButton");
        }
        else {
            view1 = view5;
        }
        view1.setBackgroundResource(R.drawable.fb_ts_button_background_disabled);
    }

    @Override
    public final void setUpContent() {
        // Registers wrapper listeners for both full-screen ad types; tearDownContent sets both
        // back to null so the shared holders stop referring to this fragment.
        ServiceLocator.INSTANCE.getFullscreenAdListeners().interstitialListener.set(new InterstitialEventListener(this));
        ServiceLocator.INSTANCE.getFullscreenAdListeners().rewardedListener.set(new RewardedEventListener(this));
    }

    @Override
    public final void tearDownContent() {
        ServiceLocator.INSTANCE.getFullscreenAdListeners().rewardedListener.set(null);
        ServiceLocator.INSTANCE.getFullscreenAdListeners().interstitialListener.set(null);
    }

    @Override
    public final void hideStatusViews() {
        // After the base class hides its views, the buttons return to the idle arrangement.
        // onViewCreated calls this last, so the screen opens idle.
        super.hideStatusViews();
        View view2 = this.progressSpinner;
        View view3 = null;
        if(view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressSpinnerPlacementRequest");
            view2 = null;
        }
        view2.setVisibility(8);
        View view4 = this.showPlacementButton;
        if(view4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("showPlacementButton");
            view4 = null;
        }
        view4.setEnabled(false);
        View view5 = this.showPlacementButton;
        if(view5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("showPlacementButton");
            view5 = null;
        }
        view5.setBackgroundResource(R.drawable.fb_ts_button_background_disabled);
        View view6 = this.requestPlacementButton;
        if(view6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("requestPlacementButton");
            view6 = null;
        }
        view6.setEnabled(true);
        View view7 = this.requestPlacementButton;
        if(view7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("requestPlacementButton");
        }
        else {
            view3 = view7;
        }
        view3.setBackgroundResource(R.drawable.fb_ts_button_background_default);
    }

    @Override
    public final void refresh() {
        loadArguments();
        refreshAdapters();
    }

    /**
     * Puts the buttons in the idle arrangement, the same states hideStatusViews sets, after
     * handing a ButtonsResetTask to runDelayed. Unlike onImpressionData, this leaves the show
     * button disabled.
     */
    public final void showRequestComplete() {
        Function0<Unit> runnable = new ButtonsResetTask(this);
        runDelayed(runnable);
        View view = this.progressSpinner;
        View view1 = null;
        if(view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressSpinnerPlacementRequest");
            view = null;
        }
        view.setVisibility(8);
        View view2 = this.showPlacementButton;
        if(view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("showPlacementButton");
            view2 = null;
        }
        view2.setEnabled(false);
        View view3 = this.showPlacementButton;
        if(view3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("showPlacementButton");
            view3 = null;
        }
        view3.setBackgroundResource(R.drawable.fb_ts_button_background_disabled);
        View view4 = this.requestPlacementButton;
        if(view4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("requestPlacementButton");
            view4 = null;
        }
        view4.setEnabled(true);
        View view5 = this.requestPlacementButton;
        if(view5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("requestPlacementButton");
        }
        else {
            view1 = view5;
        }
        view1.setBackgroundResource(R.drawable.fb_ts_button_background_default);
    }

    /**
     * Moves to the in-progress arrangement. The status container is shown, the no-fill container
     * is hidden, the spinner appears and both buttons are disabled, so no new request or show can
     * start meanwhile.
     */
    public final void showRequestInProgress() {
        PlacementRequestStatusViews placementRequestStatusViews;
        PlacementRequestStatusViews placementRequestStatusViews1 = this.placementRequestStatus;
        View view = null;
        if(placementRequestStatusViews1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("placementRequestStatus");
            placementRequestStatusViews = null;
        }
        else {
            placementRequestStatusViews = placementRequestStatusViews1;
        }
        // 0 is View.VISIBLE.
        placementRequestStatusViews.statusContainer.setVisibility(0);
        View view1 = this.auctionNoFillContainer;
        if(view1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("auctionNoFillContainer");
            view1 = null;
        }
        view1.setVisibility(8);
        View view2 = this.progressSpinner;
        if(view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressSpinnerPlacementRequest");
            view2 = null;
        }
        view2.setVisibility(0);
        View view3 = this.showPlacementButton;
        if(view3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("showPlacementButton");
            view3 = null;
        }
        view3.setEnabled(false);
        View view4 = this.showPlacementButton;
        if(view4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("showPlacementButton");
            view4 = null;
        }
        view4.setBackgroundResource(R.drawable.fb_ts_button_background_disabled);
        View view5 = this.requestPlacementButton;
        if(view5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("requestPlacementButton");
            view5 = null;
        }
        view5.setEnabled(false);
        View view6 = this.requestPlacementButton;
        if(view6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("requestPlacementButton");
        }
        else {
            view = view6;
        }
        view.setBackgroundResource(R.drawable.fb_ts_button_background_disabled);
    }

    /**
     * Reads impression data through the public Interstitial or Rewarded API using the placement's
     * string id rather than its numeric one; other ad types throw.
     */
    public final ImpressionData getImpressionData() {
        switch(getTestSuitePlacement().adType) {
            case INTERSTITIAL:
                return Interstitial.getImpressionData(getTestSuitePlacement().idString);
            case REWARDED:
                return Rewarded.getImpressionData(getTestSuitePlacement().idString);
            default:
                throw new RuntimeException(
                        "Trying to retrieve impression data from unsupported ad type " + getTestSuitePlacement().adType + " " +
                                "in a FullScreenPlacementDetails view");
        }
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fb_fragment_full_screen_placement_details, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Each id must exist in fb_fragment_full_screen_placement_details;
        // checkNotNullExpressionValue throws if findViewById returns null.
        View view1 = view.findViewById(R.id.request_button);
        Intrinsics.checkNotNullExpressionValue(view1, "view.findViewById(R.id.request_button)");
        this.requestPlacementButton = view1;
        View view2 = view.findViewById(R.id.show_button);
        Intrinsics.checkNotNullExpressionValue(view2, "view.findViewById(R.id.show_button)");
        this.showPlacementButton = view2;
        View view4 = view.findViewById(R.id.instance_status);
        Intrinsics.checkNotNullExpressionValue(view4, "view.findViewById(R.id.instance_status)");
        this.progressSpinner = view4;
        View view5 = this.requestPlacementButton;
        View view6 = null;
        if(view5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("requestPlacementButton");
            view5 = null;
        }
        // Both listeners delegate to the static handlers, passing this fragment explicitly.
        view5.setOnClickListener(
                view7 -> onRequestButtonClick(this, view7)
        );
        View view7 = this.showPlacementButton;
        if(view7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("showPlacementButton");
        }
        else {
            view6 = view7;
        }
        view6.setOnClickListener(
                view8 -> onShowButtonClick(this, view8)
        );
        // Called only after all three fields are assigned; an earlier call would throw on the
        // first unset view.
        hideStatusViews();
    }

    /**
     * Shows the spinner and disables the request button before mediation starts, so a second tap
     * cannot launch another request. Unlike showRequestInProgress, this leaves the show button and
     * the status containers untouched.
     */
    public static final void onRequestButtonClick(
            FullScreenPlacementDetailsFragment fragment,
            View view
    ) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        TestSuitePlacement item1 = fragment.getTestSuitePlacement();
        View view1 = null;
        TestSuiteAnalytics testSuiteAnalytics;
        int placementId = item1.placementId;
        View view2 = fragment.progressSpinner;
        if(view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressSpinnerPlacementRequest");
            view2 = null;
        }
        view2.setVisibility(0);
        View view9 = fragment.requestPlacementButton;
        if(view9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("requestPlacementButton");
            view9 = null;
        }
        view9.setEnabled(false);
        View view12 = fragment.requestPlacementButton;
        if(view12 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("requestPlacementButton");
        }
        else {
            view1 = view12;
        }
        view1.setBackgroundResource(R.drawable.fb_ts_button_background_disabled);
        switch(item1.adType) {
            case REWARDED:
            case INTERSTITIAL:
                // The request is marked as a test suite request and given this screen's ad unit id
                // before it is passed to startMediation.
                MediationRequest mediationRequest = new MediationRequest(
                        item1.adType,
                        placementId
                );
                mediationRequest.setTestSuiteRequest();
                mediationRequest.setAdUnitId(fragment.getTestSuiteAdUnit().id);
                ServiceLocator.INSTANCE.getMediationManager().startMediation(mediationRequest);
                testSuiteAnalytics = ServiceLocator.registry.getTestSuiteAnalytics();
                AnalyticsEvent event = testSuiteAnalytics.eventFactory.createEvent(
                        AnalyticsEventType.TEST_SUITE_REQUEST_FROM_PLACEMENT_SCREEN);
                // This RequestInfo has the same shape as the show event's: ad type id and
                // placement id, other fields null, hasFill false.
                RequestInfo eventData = new RequestInfo(
                        null, null, AdTypeMapper.toId(item1.adType), placementId, null, null);
                eventData.hasFill = false;
                event.params = eventData;
                EventTracker.dispatch(testSuiteAnalytics.blockingEventSender, event, "event", event, false);
                break;
            default:
                // This throw comes after the spinner and request button were already switched, so
                // the screen stays in that state.
                throw new RuntimeException("Trying to request Placement for unsupported ad type " + item1.adType + " in a FullScreenPlacementDetails view");
        }
    }
}
