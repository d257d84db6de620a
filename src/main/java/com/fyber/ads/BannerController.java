/*
 * Loads and shows one test-suite banner at a time into a caller-supplied container, driving the
 * shared ready and available flags and notifying observers on each change. loadBanner destroys any
 * earlier banner, marks the controller ready and starts a fetch through the mediation session.
 * When the fetch resolves, onFetchResult either requests the show or reports the failure. When the
 * first display event arrives, onDisplayResult keeps the banner wrapper and posts a fill or error
 * state. clearBanner tears the banner down at any time and resets every flag.
 */
package com.fyber.ads;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.ads.banner.BannerSize;
import com.fyber.fairbid.ads.banner.internal.InternalBannerOptions;
import com.fyber.fairbid.common.banner.BannerWrapper;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.common.lifecycle.FetchResult;
import com.fyber.fairbid.internal.ServiceLocator;
import com.fyber.fairbid.sdk.testsuite.bus.EventBus;

public final class BannerController extends AdAvailabilityObservable {
    /**
     * Holds the wrapper from the latest successful display and is set to null by clearBanner.
     */
    public BannerWrapper banner;

    public BannerController(PlacementMetadata placementMetadata, TestSuiteNetworkController testSuiteNetworkController) {
        super(placementMetadata, testSuiteNetworkController);
    }

    /**
     * The fetch is asynchronous, so this returns before any outcome is known, and the results
     * arrive on the shared executor.
     */
    public final void loadBanner(ViewGroup viewGroup) {
        BannerWrapper bannerWrapper = this.banner;
        // Destroys a banner that is still shown before the next fetch starts. The field keeps
        // pointing at it until a new display succeeds or clearBanner runs.
        if (bannerWrapper != null) {
            bannerWrapper.destroyBanner(true);
        }
        // Ready stays true while a load is in flight. Fetch failures and every display outcome set
        // it back to false.
        this.ready = true;
        notifyObservers();
        InternalBannerOptions internalBannerOptions = new InternalBannerOptions();
        // MREC placements request the fixed MREC size, and every other placement requests SMART.
        // Adaptive sizing is switched on either way.
        if (this.placementData.placement.isMrec()) {
            internalBannerOptions.setBannerSize(BannerSize.MREC);
        } else {
            internalBannerOptions.setBannerSize(BannerSize.SMART);
        }
        internalBannerOptions.setAdaptive(true);
        internalBannerOptions.setContainer(viewGroup);
        this.mediationSession.fetchPlacement(this.placementData, internalBannerOptions)
                .addListener((fetchResult, throwable) -> onFetchResult(fetchResult, throwable), AdAvailabilityObservable.executor);
    }

    /**
     * The fetch yields either a result or a throwable. A result is checked first, and the method
     * returns after handling it, so a throwable is only looked at when the result is null.
     */
    private void onFetchResult(FetchResult fetchResult, Throwable th) {
        if (fetchResult != null) {
            if (fetchResult.isSuccess()) {
                // After a successful fetch the banner is shown at once, and only the first display
                // event is awaited. Ready stays true until that event is handled.
                this.mediationSession.showPlacement(this.placementData).displayEventStream.getFirstEventFuture()
                        .addListener((displayResult, throwable) -> onDisplayResult(displayResult, throwable), AdAvailabilityObservable.executor);
            } else {
                this.ready = false;
                notifyObservers();
                FetchFailure fetchFailure = fetchResult.getFetchFailure();
                if (fetchFailure != null) {
                    // A no-fill is sent to the test suite as event-bus message 10 carrying the
                    // instance id, with no fetch failure posted. Other error types go through
                    // postFetchFailure.
                    if (fetchFailure.getErrorType() == RequestFailure.NO_FILL) {
                        // No fill is reported to the test suite through its main-thread event bus
                        Handler eventBusMainThread = EventBus.eventBusMainThread;
                        Message message = eventBusMainThread.obtainMessage(10);
                        message.obj = this.placementData.instanceId;
                        eventBusMainThread.sendMessage(message);
                    } else {
                        postFetchFailure(fetchFailure);
                    }
                } else {
                    // A failed result that carries no failure object is reported as UNKNOWN.
                    postFetchFailure(FetchFailure.UNKNOWN);
                }
            }
            return;
        }
        if (th != null) {
            this.ready = false;
            notifyObservers();
            postFetchFailure(FetchFailure.UNKNOWN);
        }
    }

    /**
     * A successful display posts FILL. A display that returned an error posts its message and
     * NO_FILL. A missing result posts the throwable's message and ADAPTER_ERROR.
     */
    private void onDisplayResult(DisplayResult displayResult, Throwable th) {
        if (displayResult != null) {
            if (displayResult.isSuccess()) {
                // The wrapper is stored before the attach call so that a later load or clearBanner
                // can destroy it.
                this.banner = displayResult.getBannerWrapper();
                BannerWrapper bannerWrapper = this.banner;
                if (bannerWrapper != null) {
                    bannerWrapper.onBannerAttachedToView();
                }
                AdAvailabilityObservable.postEvent(WaterfallMediator.EntryState.FILL, this.placementData);
            } else {
                postError(displayResult.getErrorMessage());
                AdAvailabilityObservable.postEvent(WaterfallMediator.EntryState.NO_FILL, this.placementData);
            }
        } else {
            postError(th.getMessage());
            AdAvailabilityObservable.postEvent(WaterfallMediator.EntryState.ADAPTER_ERROR, this.placementData);
        }
        // All three outcomes end the load here by clearing ready and notifying observers.
        this.ready = false;
        notifyObservers();
    }

    /**
     * The analytics event is only sent when a banner exists and reportDestroy is true. The flags
     * are reset and observers notified even when no banner is present.
     */
    public final void clearBanner(boolean reportDestroy) {
        BannerWrapper bannerWrapper = this.banner;
        if (bannerWrapper != null) {
            bannerWrapper.destroyBanner(true);
            if (reportDestroy) {
                TestSuiteNetworkController testSuiteNetworkController = this.mediationSession;
                PlacementMetadata placementData = this.placementData;
                AnalyticsReporter analyticsReporter = ServiceLocator.instance.getAnalyticsReporter();
                String canonicalName = testSuiteNetworkController.adapter.getCanonicalName();
                String instanceId = placementData.instanceId;
                // This cast requires the located reporter to be a TestSuiteAnalytics, and any
                // other implementation throws ClassCastException.
                TestSuiteAnalytics testSuiteAnalytics = (TestSuiteAnalytics) analyticsReporter;
                AnalyticsEvent event = testSuiteAnalytics.eventFactory.createEvent(AnalyticsEventType.TEST_SUITE_DESTROY_FROM_NETWORK_SCREEN);
                event.adInstance = new NetworkInstanceInfo(canonicalName, instanceId);
                // Sends the destroy event, tagged with the adapter's canonical name and the
                // instance id, through the reporter's blocking sender.
                EventTracker.dispatch(testSuiteAnalytics.blockingEventSender, event, "event", event, false);
            }
        }
        this.banner = null;
        this.available = false;
        this.ready = false;
        notifyObservers();
    }
}
