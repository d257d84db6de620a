/*
 * Drives the test-suite screen that shows and destroys one banner placement in smart or MREC size.
 * onViewCreated binds the buttons, spinner, placeholder and MREC overlay, wires the click handlers
 * and puts the views into the idle state. The show handler builds a banner MediationRequest and
 * passes it to the AdEventListener taken from ServiceLocator, and both destroy handlers go through
 * destroyPlacement. Show and destroy each send a test-suite analytics event. setUpContent and
 * tearDownContent install and clear a BannerPlacementListener in the shared test-suite listeners.
 * Only the BANNER ad type is accepted, and any other type throws.
 */
package com.fyber.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fyber.fairbid.ads.Banner;
import com.fyber.fairbid.ads.banner.BannerOptions;
import com.fyber.fairbid.ads.banner.BannerSize;
import com.fyber.fairbid.ads.banner.internal.InternalBannerOptions;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.ServiceLocator;
import com.fyber.fairbid.mediation.request.MediationRequest;
import com.fyber.fairbid.sdk.R;

/**
 Fragment class that will handle all of the logic required to display a
 Mediated Banner placement.
 */

public final class BannerPlacementFragment extends PlacementDetailsFragment {

    public static final int INITIAL_STATE = 0;

    /**
     * Taken from ServiceLocator when the fragment is constructed and final, so one listener serves
     * the fragment for its whole life, unlike the views, which are bound later in onViewCreated.
     */
    public final AdEventListener bannerController;
    /**
     * These view fields stay null until onViewCreated binds them; hideStatusViews, resetViews and
     * isSelfContained dereference them directly, so calling those earlier throws
     * NullPointerException.
     */
    public View showPlacementButton;
    public View progressSpinnerPlacementShow;
    public View bannerSpacePlaceHolderView;
    public View destroyPlacementButton;
    public View mrecOverlay;
    public Button destroyMrecBannerButton;
    public ViewGroup mrecPlaceholder;

    public BannerPlacementFragment() {
        this.bannerController = ServiceLocator.instance.getAdEventListener();
    }

    /**
     * Static click handler for the show button; the fragment is passed explicitly as this$0, and a
     * null one throws from checkNotNullParameter.
     */
    public static void onShowPlacementClicked(BannerPlacementFragment this$0, View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
        // hideStatusViews must run first because it re-enables the show button; the disabling
        // below comes after it, otherwise the button would stay clickable while the request is
        // under way.
        this$0.hideStatusViews();
        // Bundle.getBoolean yields false when IS_MREC is absent, so a missing argument means a
        // SMART banner.
        final boolean isMrec = this$0.getArguments().getBoolean("IS_MREC");

        this$0.progressSpinnerPlacementShow.setVisibility(View.VISIBLE);
        this$0.showPlacementButton.setEnabled(false);
        this$0.showPlacementButton.setBackgroundResource(R.drawable.fb_ts_button_background_disabled);

        final int placementId = this$0.getTestSuitePlacement().placementId;
        switch(this$0.getTestSuitePlacement().adType){
            case BANNER:
                // For example, IS_MREC true gives an MREC-sized request whose container is
                // mrecPlaceholder, while false gives a SMART-sized request with no container set
                // here; both are marked adaptive, flagged as test-suite requests and tied to the
                // test-suite ad unit id.
                final MediationRequest request = new MediationRequest(Constants.AdType.BANNER, placementId);
                request.setExecutorService(ServiceLocator.instance.getExecutorService());
                request.setInternalBannerOptions(
                        new BannerOptions().withSize(isMrec ? BannerSize.MREC : BannerSize.SMART).setAdaptive(true).getInternalOptions()
                );
                request.setTestSuiteRequest();
                request.setAdUnitId(this$0.getTestSuiteAdUnit().id);
                if (isMrec) {
                    InternalBannerOptions internalBannerOptions = request.getInternalBannerOptions();
                    if (internalBannerOptions != null) {
                        ViewGroup viewGroup = this$0.mrecPlaceholder;
                        if (viewGroup == null) {
                            // If mrecPlaceholder is null, this throws
                            // UninitializedPropertyAccessException, which happens when the view
                            // was not bound in onViewCreated.
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mrecPlaceholder");
                            viewGroup = null;
                        }
                        internalBannerOptions.setContainer(viewGroup);
                    }
                }
                AdEventListener adEventListener = this$0.bannerController;
                Activity activity = this$0.getActivity();
                // getActivity() returns null once the fragment is detached, and the check then
                // throws before showBanner is reached.
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(activity, "activity");
                adEventListener.showBanner(activity, request);
                TestSuiteAnalytics testSuiteAnalytics = ServiceLocator.testSuiteModule.getAnalytics();
                Constants.AdType adType = this$0.getTestSuitePlacement().adType;
                testSuiteAnalytics.getClass();
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adType, "adType");
                // The event carries a RequestInfo holding only the ad type id, the placement id
                // and hasFill false, and it is dispatched through the analytics blocking event
                // sender right after showBanner is called.
                final AnalyticsEvent event = testSuiteAnalytics.eventFactory.createEvent(AnalyticsEventType.TEST_SUITE_SHOW_FROM_PLACEMENT_SCREEN);
                RequestInfo placementEventData =new RequestInfo(null, null, AdTypeMapper.toId(adType), placementId, null, null);
                placementEventData.hasFill = false;
                event.params = placementEventData;
                EventTracker.dispatch(testSuiteAnalytics.blockingEventSender, event, "event", event, false);
                break;

            // Any ad type other than BANNER throws here, after the spinner has already been shown
            // and the show button disabled.
            default:
                throw new RuntimeException("Unsupported ad type " + this$0.getTestSuitePlacement().adType
                        + " trying to be displayed in incompatible Fragment");
        }

    }

    /**
     * Handler for the destroy button; destroyPlacement also resets the buttons through
     * hideStatusViews.
     */
    public static void onDestroyPlacementClicked(BannerPlacementFragment this$0, View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.destroyPlacement();
    }

    /**
     * Handler for the MREC destroy button: it hides the overlay first and then destroys the
     * placement the same way the regular destroy button does.
     */
    public static void onDestroyMrecClicked(BannerPlacementFragment this$0, View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.mrecOverlay.setVisibility(View.GONE);
        this$0.destroyPlacement();
    }

    @Override
    public void setUpContent() {
        // Installs a listener that wraps this fragment in the shared test-suite listeners;
        // tearDownContent sets the same slot back to null.
        ServiceLocator.instance.getTestSuiteListeners().bannerListener.set(new BannerPlacementListener(this));
    }

    @Override
    public void tearDownContent() {
        ServiceLocator.instance.getTestSuiteListeners().bannerListener.set(null);
    }

    /**
     * Puts the screen into the state that is ready for a new show; it is called from
     * onViewCreated, at the start of each show and at the end of each destroy.
     */
    @Override
    public void hideStatusViews() {
        super.hideStatusViews();
        progressSpinnerPlacementShow.setVisibility(View.GONE);
        mrecOverlay.setVisibility(View.GONE);

        bannerSpacePlaceHolderView.setVisibility(View.GONE);
        destroyPlacementButton.setEnabled(false);
        destroyPlacementButton.setBackgroundResource(R.drawable.fb_ts_button_background_disabled);
        showPlacementButton.setEnabled(true);
        showPlacementButton.setBackgroundResource(R.drawable.fb_ts_button_background_default);
    }

    /**
     * refresh does nothing in this class, so reload comes down to resetting the views and closing
     * the screen when the placement named by the PLACEMENT_NAME argument is no longer in the
     * repository.
     */
    @Override
    public void reload() {
        refresh();
        resetViews();
        if (getPlacementRepository().findPlacement(getArguments().getString("PLACEMENT_NAME")) == null) {
            closeScreen();
        }
    }

    /**
     * Returns true only when the MREC overlay was visible, in which case the overlay is hidden and
     * the placement destroyed; otherwise nothing changes and false is returned.
     */
    @Override
    public boolean isSelfContained() {
        boolean mrecDestroyed = false;

        if (mrecOverlay.getVisibility() == View.VISIBLE) {
            mrecOverlay.setVisibility(View.GONE);
            destroyPlacement();

            mrecDestroyed = true;
        }

        return mrecDestroyed;
    }

    /**
     * Unlike hideStatusViews, this leaves the MREC overlay as it is and skips the superclass call,
     * and it also schedules a ButtonsResetTask through runDelayed.
     */
    public void resetViews() {
        PlacementDetailsFragment.runDelayed(new ButtonsResetTask(this));

        progressSpinnerPlacementShow.setVisibility(View.GONE);
        bannerSpacePlaceHolderView.setVisibility(View.GONE);
        destroyPlacementButton.setEnabled(false);
        destroyPlacementButton.setBackgroundResource(R.drawable.fb_ts_button_background_disabled);
        showPlacementButton.setEnabled(true);
        showPlacementButton.setBackgroundResource(R.drawable.fb_ts_button_background_default);
    }

    /**
     * Destroys the banner through the AdEventListener, sends a
     * TEST_SUITE_DESTROY_FROM_PLACEMENT_SCREEN event with hasFill false through the blocking
     * sender, then resets the views; any other ad type throws before anything is destroyed.
     */
    public void destroyPlacement() {
        switch(getTestSuitePlacement().adType){
            case BANNER:
                bannerController.destroyBanner(getTestSuitePlacement().placementId);
                ServiceLocator serviceLocator = ServiceLocator.instance;
                TestSuiteAnalytics testSuiteAnalytics = ServiceLocator.testSuiteModule.getAnalytics();
                int placementId = getTestSuitePlacement().placementId;
                Constants.AdType adType = getTestSuitePlacement().adType;
                testSuiteAnalytics.getClass();
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adType, "adType");
                AnalyticsEvent event = testSuiteAnalytics.eventFactory.createEvent(AnalyticsEventType.TEST_SUITE_DESTROY_FROM_PLACEMENT_SCREEN);
                RequestInfo placementEventData = new RequestInfo(null, null, AdTypeMapper.toId(adType), placementId, null, null);
                placementEventData.hasFill = false;
                event.params = placementEventData;
                EventSendingQueue eventSendingQueue = testSuiteAnalytics.blockingEventSender;
                eventSendingQueue.getClass();
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(event, "event");
                eventSendingQueue.send(event, false);
                // hideStatusViews runs only after the event has been handed to the sender, so an
                // exception from destroyBanner or send leaves the destroy button enabled.
                hideStatusViews();
                break;
            default:
                throw new RuntimeException("Unsupported ad type " + getTestSuitePlacement().adType
                        + " trying to destroyed in incompatible Fragment");
        }
    }

    /**
     * Does nothing here; reload still calls it first.
     */
    @Override
    public void refresh() {
    }

    /**
     * Inflates the placement layout without attaching it to the container, which is used only for
     * layout parameters.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fb_fragment_banner_placement_details, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroys the banner by placement id through Banner.destroy, bypassing bannerController
        // and sending no analytics event.
        Banner.destroy(getTestSuitePlacement().placementId);
    }

    /**
     * Each findViewById result is checked for null and stored; every field must be assigned before
     * the final hideStatusViews call, which dereferences them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        View findViewById = view.findViewById(R.id.show_button);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.show_button)");
        this.showPlacementButton = findViewById;

        View findViewById2 = view.findViewById(R.id.destroy_button);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.destroy_button)");
        this.destroyPlacementButton = findViewById2;

        View findViewById3 = view.findViewById(R.id.instance_status);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.instance_status)");
        this.progressSpinnerPlacementShow = findViewById3;

        View findViewById4 = view.findViewById(R.id.fb_mrec_overlay);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById4, "view.findViewById(R.id.fb_mrec_overlay)");
        this.mrecOverlay = findViewById4;

        View findViewById5 = view.findViewById(R.id.fb_mrec_banner_destroy_button);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById5, "view.findViewById(R.id.f\u2026ec_banner_destroy_button)");
        // The MREC destroy button and the placeholder are cast, so a layout with other view types
        // at these ids throws ClassCastException.
        this.destroyMrecBannerButton = (Button) findViewById5;

        View findViewById6 = view.findViewById(R.id.fb_mrec_placeholder);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById6, "view.findViewById(R.id.fb_mrec_placeholder)");
        this.mrecPlaceholder = (ViewGroup) findViewById6;

        View findViewById7 = view.findViewById(R.id.fb_banner_placeholder);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById7, "view.findViewById(R.id.fb_banner_placeholder)");
        this.bannerSpacePlaceHolderView = findViewById7;

        View view2 = this.showPlacementButton;
        if (view2 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("showPlacementButton");
            view2 = null;
        }
        // Each listener forwards to a static handler and passes this fragment as the explicit
        // receiver.
        view2.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            public final void onClick(View view) {
                BannerPlacementFragment.onShowPlacementClicked(BannerPlacementFragment.this, view);
            }
        });

        View view3 = this.destroyPlacementButton;
        if (view3 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("destroyPlacementButton");
            view3 = null;
        }
        view3.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            public final void onClick(View view) {
                BannerPlacementFragment.onDestroyPlacementClicked(BannerPlacementFragment.this, view);
            }
        });

        Button button = this.destroyMrecBannerButton;
        if (button == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("destroyMrecBannerButton");
            button = null;
        }
        button.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            public final void onClick(View view) {
                BannerPlacementFragment.onDestroyMrecClicked(BannerPlacementFragment.this, view);
            }
        });

        // Puts the freshly bound views into the idle state before any click can happen.
        hideStatusViews();
    }
}
