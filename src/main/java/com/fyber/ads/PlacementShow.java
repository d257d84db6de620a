/*
 * Coordinates showing the ad of one placement request and switching to a fallback ad when the
 * chosen ad cannot be shown. The constructor takes the winner, auction timing and show source from
 * the PlacementRequestResult and precomputes two fallback orders. showAd attaches listeners to a
 * network AdDisplay on the executor for a timeout, activity start, the first display event and the
 * displayed signal. Success binds the network display's streams to the shared ShowAdDisplay
 * through bindDisplay, at most once, while a failed request winner triggers tryFallback.
 * tryFallback walks a list of fallback modes recursively, dropping the head on each miss; on a hit
 * it overwrites winnerResult, showTiming and showSource before calling back, and it reports null
 * once the list is exhausted.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.ShowOptions;
import com.fyber.fairbid.common.concurrency.FutureUtils;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.common.lifecycle.EventStream;
import com.fyber.fairbid.common.lifecycle.FetchResult;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.internal.Utils;
import com.fyber.fairbid.mediation.NetworkResult;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;
import com.fyber.fairbid.mediation.display.NetworkModel;
import com.fyber.fairbid.mediation.request.MediationRequest;
import com.fyber.fairbid.sdk.placements.WaterfallAuditResult;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

/**
 * Manages a "show" request for a certain Placement Request.
 */
public final class PlacementShow {
    
    /**
     * Single property key passed to showSuccessTimestampHolder.setValue in onAdDisplayed and
     * onDisplayedBindings; only index 0 exists.
     */
    public static final KProperty<Object>[] PROPERTIES = new KProperty[]{
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(PlacementShow.class, "showSuccessTimestamp", "getShowSuccessTimestamp()J", 0))
    };

    public final PlacementRequestResult placementRequestResult;

    public final ScheduledExecutorService executor;
    
    /**
     * Price-based order of EXCHANGE and WATERFALL built in the constructor. The PRICE mode
     * restarts tryFallback with this list, and it never contains PRICE itself, so that restart
     * cannot loop.
     */
    public final List<FallbackMode> fallbackModes;

    /**
     * Order tried when the request winner fails to show, derived from the ad unit's fallback
     * strategy in the constructor.
     */
    public final List<FallbackMode> requestWinnerFallbackModes;

    /**
     * Display handed to the caller; the network display that is shown gets bound to it.
     */
    public final ShowAdDisplay adDisplay;
    
    public final ShowOptions showOptions;

    /**
     * Flipped once by bindDisplay, so only the first successful display gets bound even if several
     * listeners report success.
     */
    public final AtomicBoolean displayStarted;
    
    public final Utils.ClockHelper clock;
    
    /**
     * winnerResult, showTiming and showSource start from the request result and are replaced
     * whenever a waterfall or exchange fallback is chosen.
     */
    public NetworkResult winnerResult;
    
    public AuctionData showTiming;

    /**
     * Holds the timestamp at which the ad was reported as displayed.
     */
    public final ThresholdLongObserver showSuccessTimestampHolder;

    public ShowSource showSource;

    public final long requestTimestamp;

    public PlacementShow(PlacementRequestResult placementRequestResult, long requestTimestampMs, Utils.ClockHelper clockHelper, ScheduledThreadPoolExecutor executorService, ShowOptions showOptions) {
        Intrinsics.checkNotNullParameter(placementRequestResult, "placementRequestResult");
        Intrinsics.checkNotNullParameter(clockHelper, "clockHelper");
        Intrinsics.checkNotNullParameter(executorService, "executorService");
        this.placementRequestResult = placementRequestResult;
        this.requestTimestamp = requestTimestampMs;
        this.clock = clockHelper;
        this.executor = executorService;
        this.showOptions = showOptions;

        String showAdId = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(showAdId, "randomUUID().toString()");

        adDisplay = new ShowAdDisplay();

        // The timestamp stays -1 until a displayed signal reports true.
        Long initialTimestampValue = -1L;
        showSuccessTimestampHolder = new ThresholdLongObserver(initialTimestampValue, this);

        this.showSource = ShowSource.REQUEST_WINNER;
        this.winnerResult = this.placementRequestResult.getWinnerResult();
        this.showTiming = this.placementRequestResult.getAuctionData();

        displayStarted = new AtomicBoolean(false);

        AdUnitData exchangeAuctionResult = this.placementRequestResult.getExchangeFallback();

        List<FallbackMode> newFallbackModes;
        // Without an exchange fallback, or when it has no price, the only order is WATERFALL.
        if (exchangeAuctionResult != null) {
            Number bidFloor = exchangeAuctionResult.getPrice();

            if (bidFloor != null) {
                WaterfallAuditResult waterfallAuditResult = this.placementRequestResult.getWaterfallAuditResult();
                NetworkResult waterfallWinner = waterfallAuditResult != null ? waterfallAuditResult.getWinner() : null;
                double waterfallEcpm = waterfallWinner != null ? waterfallWinner.getPricingValue() : 0.0;
                // The exchange leads when its price is at least the waterfall winner's: a price of
                // 1.5 against 1.2 gives a delta of 0.3, so EXCHANGE then WATERFALL; 1.0 against
                // 1.2 gives WATERFALL then EXCHANGE. A tie favours the exchange, and with no
                // waterfall winner the eCPM is 0.0, so any non-negative price leads with the
                // exchange.
                double auctionDelta = bidFloor.doubleValue() - waterfallEcpm;
                boolean auctionIsUsable = auctionDelta >= 0;

                if (auctionIsUsable) {
                    newFallbackModes = CollectionsKt.listOf(FallbackMode.EXCHANGE, FallbackMode.WATERFALL);
                } else {
                    newFallbackModes = CollectionsKt.listOf(FallbackMode.WATERFALL, FallbackMode.EXCHANGE);
                }
            } else {
                newFallbackModes = null;
            }

            if (newFallbackModes == null) {
                newFallbackModes = CollectionsKt.listOf(FallbackMode.WATERFALL);
            }
        } else {
            newFallbackModes = CollectionsKt.listOf(FallbackMode.WATERFALL);
        }

        this.fallbackModes = newFallbackModes;

        List<FallbackMode> requestWinnerFallbackModes;
        // Maps the ad unit's fallback strategy to the order used after the request winner fails;
        // this runs after fallbackModes is set, since PRICE later depends on that list.
        switch (this.getWinnerMode()) {
            case WATERFALL:
                requestWinnerFallbackModes = CollectionsKt.listOf(FallbackMode.WATERFALL, FallbackMode.EXCHANGE);
                break;
            case EXCHANGE:
                requestWinnerFallbackModes = CollectionsKt.listOf(FallbackMode.EXCHANGE, FallbackMode.WATERFALL);
                break;
            case CACHED_AD:
                // CACHED_AD and NONE yield an empty list, so tryFallback immediately reports null
                // and no fallback is shown.
                requestWinnerFallbackModes = CollectionsKt.emptyList();
                break;
            case PRICE:
                // PRICE expands inside tryFallback into the price-ordered fallbackModes list.
                requestWinnerFallbackModes = CollectionsKt.listOf(FallbackMode.PRICE);
                break;
            case NONE:
                requestWinnerFallbackModes = CollectionsKt.emptyList();
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        this.requestWinnerFallbackModes = requestWinnerFallbackModes;
    }

    public final PlacementRequestResult getPlacementRequestResult() {
        return placementRequestResult;
    }

    public final Constants.AdType getAdType() {
        return this.placementRequestResult.getAdType();
    }

    public final int getPlacementId() {
        return this.placementRequestResult.getPlacementId();
    }

    public final FallbackMode getWinnerMode() {
        // The ad unit's fallback strategy; the constructor relies on this too.
        return this.placementRequestResult.getAdUnit().fallbackStrategy;
    }

    /**
     * Returns null when there is no current winner, for example before any request winner exists.
     */
    public final NetworkModel getWinnerNetworkModel() {
        NetworkResult networkResult = this.winnerResult;
        if (networkResult != null) {
            return networkResult.getNetworkModel();
        }
        return null;
    }

    /**
     * Binds the given network display once it shows, or falls back when the request winner
     * can't be shown. Banners are bound right away.
     *
     * @param willShowCallback        passed on to the fallback show
     * @param failToShowCallback      called with the failed display result of the request winner
     * @param fallbackAttemptCallback called when a fallback is attempted
     */
    public final void showAd(final AdDisplay myDisplay, final int timeoutSeconds,
            final MediationRequest mediationRequest,
            final ShowSource source,
            final Function0<Unit> willShowCallback,
            final Function2<? super PlacementShow, ? super DisplayResult, Unit> failToShowCallback,
            final Function3<? super NetworkModel, ? super AuctionData, ? super ShowSource, Unit> fallbackAttemptCallback) {
        // Banners are bound immediately, with no timeout, activity or fallback handling.
        if (this.placementRequestResult.getAdType() == Constants.AdType.BANNER) {
            bindDisplay(myDisplay);
        } else {
            // Waits for whichever comes first, the first display event or the activity start; if
            // neither arrives within timeoutSeconds, onDisplayTimeout pushes a timeout result into
            // the display stream.
            FutureUtils.withTimeout(FutureUtils.anyOf(executor, new SettableFuture[]{myDisplay.displayEventStream.getFirstEventFuture(), myDisplay.activityStarted}), executor, timeoutSeconds, TimeUnit.SECONDS)
                    .addListener(
                            (displayed, displayException) -> onDisplayTimeout(this, myDisplay, timeoutSeconds, (Boolean) displayed, displayException), executor);
            
            // A started activity binds the display, while a blank or failed one triggers fallback
            // for the request winner.
            myDisplay.activityStarted.addListener((activityName, throwable) -> onActivityStarted(this, myDisplay, source, mediationRequest, willShowCallback, fallbackAttemptCallback, (String) activityName, throwable), executor);

            // The first display result decides between binding and, for the request winner,
            // reporting the failure and falling back.
            myDisplay.displayEventStream.getFirstEventFuture().addListener(
                    (displayResult, throwable) -> onFirstDisplayEvent(this, myDisplay, source, mediationRequest, willShowCallback, fallbackAttemptCallback, failToShowCallback, (DisplayResult) displayResult, throwable), executor
            );
            
            // Records the show success timestamp when the network display reports that it was
            // displayed.
            myDisplay.adDisplayedListener.addListener((adDisplayed, throwable) -> onAdDisplayed(this, (Boolean) adDisplayed, throwable), executor);
        }
    }

    /**
     * Throws when the result has no adapter; otherwise the will-show action runs before
     * adapter.show, which receives this PlacementShow as its last argument.
     */
    public final AdDisplay showOnNetworkAdapter(final NetworkResult networkResult, Function0<Unit> onWillShowAction) {
        NetworkAdapter adapter = networkResult.getNetworkAdapter();
        if (adapter == null) {
            throw new IllegalStateException("PlacementShow - attempting to show an ad on a network that was not started " + "successfully");
        } else {
            onWillShowAction.invoke();
            Logger.info("Winner - Network: " + adapter.getMarketingName());
            Logger
                    .info("PlacementShow - calling network show on adapter: " + networkResult.getNetworkAdapter().getMarketingName());
            NetworkModel networkModel = networkResult.getNetworkModel();
            String instanceId = networkModel.getInstanceId();
            AdDisplay adDisplay = adapter.show(networkModel.adType, instanceId, this);
            Intrinsics.checkNotNullExpressionValue(adDisplay, "networkAdapter.show(\n   \u2026           this\n        )");
            return adDisplay;
        }
    }

    /**
     * Sends a timeout event to the network display when neither a display event nor an activity
     * start arrived in time.
     *
     * @param myDisplay
     *         the network display waiting for its display event
     * @param timeoutSeconds
     *         the timeout after which the failed event is sent
     */
    public static void onDisplayTimeout(final PlacementShow placementShow, final AdDisplay myDisplay, final int timeoutSeconds, final Boolean displayed, final Throwable throwable) {
        // Only a timeout exception sends an event; a normal completion or any other error just
        // logs that the timeout was cancelled.
        boolean timeoutSent = false;
        if (throwable != null) {
            Throwable timeoutError = FutureUtils.isTimeoutException(throwable) == true ? throwable : null;
            if (timeoutError != null) {
                // The event goes into the network display's own stream, so the first-event
                // listener registered in showAd receives it.
                myDisplay.displayEventStream.sendEvent(new DisplayResult(timeoutSeconds));
                timeoutSent = true;
            }
        }
        if (!timeoutSent) {
            Logger.debug("PlacementShow - Display timeout has been canceled");
        }
    }

    public static void onActivityStarted(final PlacementShow placementShow, final AdDisplay myDisplay, final ShowSource source, final MediationRequest mediationRequest, final Function0 onWillShowAction, final Function3 onFallbackAttemptAction, final String activityName, final Throwable activityException) {
        // A null or blank activity name, which includes a failed future, counts as a failed start;
        // fallback sources then do nothing and the display stays unbound.
        if ((activityName != null) && (!StringsKt.isBlank((CharSequence) activityName))) {
            placementShow.bindDisplay(myDisplay);
            Logger.debug("PlacementShow - Activity [" + activityName + "] has been detected, canceling display timeout...");
        } else {
            if (source == ShowSource.REQUEST_WINNER) {
                Logger.debug("PlacementShow - The placement request winner cannot be shown, trying to fallback...");
                FallbackShowCallback fallbackShowCallback = new FallbackShowCallback(placementShow, onWillShowAction, myDisplay);
                placementShow.tryFallback(placementShow.requestWinnerFallbackModes, mediationRequest, onFallbackAttemptAction, fallbackShowCallback);
            }
        }
    }

    public static void onFirstDisplayEvent(final PlacementShow placementShow, final AdDisplay myDisplay, final ShowSource source, final MediationRequest mediationRequest, final Function0 onWillShowAction, final Function3 onFallbackAttemptAction, final Function2<? super PlacementShow, ? super DisplayResult, Unit> onFailToShowRequestWinnerAction, final DisplayResult result, final Throwable error) {
        // Success binds the display, and so does a TIMEOUT error, which falls through to
        // bindDisplay. Any other failure of the request winner reports the failure and then tries
        // the fallback, while failures of fallback sources simply return unbound.
        boolean eventIsValid = (result != null) && (result.isSuccess());
        if (!eventIsValid) {
            DisplayResult.Error displayResultError = result != null ? result.getError() : null;
            DisplayResult.ErrorType errorType = displayResultError != null ? displayResultError.getErrorType() : null;
            if (errorType != DisplayResult.ErrorType.TIMEOUT) {
                if (source == ShowSource.REQUEST_WINNER) {
                    // A null result (the future failed) skips the failure callback but still
                    // triggers the fallback.
                    if (result != null) {
                        // Inside this branch a non-null result is always unsuccessful, so this is
                        // the failing result.
                        DisplayResult displayError = result.isSuccess() == false ? result : null;
                        if (displayError != null) {
                            onFailToShowRequestWinnerAction.invoke(placementShow, displayError);
                        }
                    }
                    Logger.debug("PlacementShow - The placement request winner cannot be shown, trying to fallback...");
                    FallbackShowCallback fallbackShowCallback = new FallbackShowCallback(placementShow, onWillShowAction, myDisplay);
                    placementShow.tryFallback(placementShow.requestWinnerFallbackModes, mediationRequest, onFallbackAttemptAction, fallbackShowCallback);
                    return;
                }
                return;
            }
        }
        placementShow.bindDisplay(myDisplay);
    }

    /**
     * Stores the current time in showSuccessTimestampHolder only when the displayed value is
     * exactly TRUE; null or false leaves it unchanged.
     */
    public static void onAdDisplayed(PlacementShow placementShow, Boolean adDisplayed, Throwable error) {
        if (Intrinsics.areEqual(adDisplayed, Boolean.TRUE)) {
            long showSuccessTimestamp = System.currentTimeMillis();
            placementShow.showSuccessTimestampHolder.setValue(placementShow, PROPERTIES[0], showSuccessTimestamp);
        }
    }

    public final void bindDisplay(final AdDisplay networkAdDisplay) {
        // compareAndSet lets exactly one caller bind; later calls, for example an activity start
        // followed by a display event, are ignored.
        if (displayStarted.compareAndSet(false, true)) {
            // Copied before binding so ShowAdDisplay reports the network display's billable
            // impression support.
            adDisplay.billableImpressionSupported = networkAdDisplay.supportsBillableImpressionCallback();
            FutureUtils.bind(networkAdDisplay.adDisplayedListener, adDisplay.adDisplayedListener, executor);
            EventStream.bind(networkAdDisplay.displayEventStream, adDisplay.displayEventStream, executor);
            EventStream.bind(networkAdDisplay.clickEventStream, adDisplay.clickEventStream, executor);
            FutureUtils.bind(networkAdDisplay.closeListener, adDisplay.closeListener, executor);
            FutureUtils.bind(networkAdDisplay.rewardListener, adDisplay.rewardListener, executor);
            FutureUtils.bind(networkAdDisplay.reportAdMetadataListener, adDisplay.reportAdMetadataListener, executor);
            FutureUtils.bind(networkAdDisplay.billableImpressionListener, adDisplay.billableImpressionListener, executor);
            // Registered on the shared display after the bindings, so it reacts to the value
            // forwarded from the network display.
            adDisplay.adDisplayedListener.addListener(
                    (showed, showException) -> onDisplayedBindings(this, (Boolean) showed, showException),
                    executor
            );
        }
    }

    /**
     * TRUE records the show success time; false, null or a failure completes the close listener
     * with false.
     */
    public static void onDisplayedBindings(PlacementShow placementShow, Boolean showed, Throwable showException) {
        if (Intrinsics.areEqual(showed, Boolean.TRUE)) {
            long showSuccessTimestamp = System.currentTimeMillis();
            placementShow.showSuccessTimestampHolder.setValue(placementShow, PROPERTIES[0], showSuccessTimestamp);
        } else {
            placementShow.adDisplay.closeListener.set(false);
        }
    }

    /**
     * Tries the given fallback modes in order; reports the first available fallback, or null when none is left.
     */
    public final void tryFallback(final List<? extends FallbackMode> fallbackModes, final MediationRequest mediationRequest, final Function3<? super NetworkModel, ? super AuctionData, ? super ShowSource, Unit> onFallbackAttempt, final Function1<? super NetworkResult, Unit> onFallbackAvailable) {
        // Only the head of the list is examined; every miss recurses on the rest, so an empty list
        // ends with onFallbackAvailable(null).
        FallbackMode fallbackMode = CollectionsKt.firstOrNull(fallbackModes);
        if (fallbackMode != null) {
            boolean canFallbackWithMode;
            // For banners every mode is rejected, so the recursion drains the list and reports
            // null.
            if (this.placementRequestResult.getAdType() == Constants.AdType.BANNER) {
                // Fallback on show is not used for banners
                canFallbackWithMode = false;
            } else {
                switch (fallbackMode) {
                    case EXCHANGE:
                        AdUnitData adUnitData = placementRequestResult.getExchangeFallback();
                        // Exchange requires both the placement allowing exchange fallback and an
                        // exchange ad unit that has fill.
                        canFallbackWithMode = placementRequestResult.getPlacement().canFallbackToExchange()
                                && (adUnitData != null && adUnitData.hasFill());
                        break;
                    case WATERFALL:
                        canFallbackWithMode = false;
                        // Waterfall requires the placement allowing mediation fallback and a
                        // waterfall winner whose fetch succeeded.
                        if (placementRequestResult.getPlacement().canFallbackToMediation()) {
                            WaterfallAuditResult waterfallAuditResult = placementRequestResult.getWaterfallAuditResult();
                            NetworkResult waterfallResult = waterfallAuditResult != null ? waterfallAuditResult.winner : null;
                            FetchResult fetchResult = waterfallResult != null ? waterfallResult.getFetchResult() : null;
                            canFallbackWithMode = fetchResult != null && fetchResult.isSuccess();
                        }
                        break;
                    case PRICE:
                        // PRICE is always accepted because it only re-enters tryFallback with the
                        // price-ordered list.
                        canFallbackWithMode = true;
                        break;
                    case CACHED_AD:
                    case NONE:
                        canFallbackWithMode = false;
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
            }

            if (canFallbackWithMode) {
                Logger.debug("PlacementShow - Fallback on show is possible, proceeding with fallback mode " + fallbackMode + "...");

                switch (fallbackMode) {
                    case EXCHANGE:
                        AdUnitData exchangeFallback = placementRequestResult.getExchangeFallback();
                        if (exchangeFallback != null) {
                            // The exchange load runs on the executor, and tryExchangeFallback
                            // continues the chain from there.
                            executor.execute(() -> tryExchangeFallback(exchangeFallback, this, onFallbackAttempt, onFallbackAvailable, fallbackModes, mediationRequest));
                        } else {
                            // Try the next fallback mode
                            List<? extends FallbackMode> nextFallbackModes = CollectionsKt.drop(fallbackModes, 1);
                            this.tryFallback(nextFallbackModes, mediationRequest, onFallbackAttempt, onFallbackAvailable);
                        }
                        break;
                    case WATERFALL:
                        Logger.debug("PlacementShow - Checking waterfall fallback");
                        PlacementRequestResult.FallbackInfo fallbackInfo = this.placementRequestResult.getFallbackInfo();
                        // A request winner still loading, failed or empty rules out the waterfall
                        // fallback, and the next mode is tried.
                        if ((fallbackInfo instanceof PlacementRequestResult.FallbackInfo.LoadingState)
                                || (fallbackInfo instanceof PlacementRequestResult.FallbackInfo.FailedState)
                                || (fallbackInfo instanceof PlacementRequestResult.FallbackInfo.EmptyState)) {
                            Logger.debug("PlacementShow - Can't use a waterfall fallback when the request winner was " + fallbackInfo.description);
                            List<? extends FallbackMode> arrayList = CollectionsKt.drop(fallbackModes, 1);
                            tryFallback(arrayList, mediationRequest, onFallbackAttempt, onFallbackAvailable);
                        } else {
                            WaterfallAuditResult waterfallAuditResult = this.placementRequestResult.getWaterfallAuditResult();
                            NetworkResult waterfallFallback = waterfallAuditResult != null ? waterfallAuditResult.winner : null;
                            if (waterfallFallback != null) {
                                // Source, winner and timing are updated before the callbacks run,
                                // so they observe the fallback state; the timing is a
                                // FetchResultFallback stamped now.
                                showSource = ShowSource.WATERFALL_FALLBACK;
                                long requestEndTimestamp = System.currentTimeMillis();
                                AuctionData emulatedAuctionData = new AuctionData.FetchResultFallback(requestEndTimestamp);
                                winnerResult = waterfallFallback;
                                showTiming = emulatedAuctionData;

                                Logger.debug("PlacementShow - Waterfall fallback is available, proceeding...");
                                onFallbackAttempt.invoke(waterfallFallback.getNetworkModel(), emulatedAuctionData, showSource);

                                onFallbackAvailable.invoke(waterfallFallback);
                                break;
                            }

                            // Invoked immediately when no waterfall winner exists, moving on to
                            // the next mode.
                            class RetryFallbackAction extends Lambda implements Function0 {
                                RetryFallbackAction() {
                                    super(0);
                                }

                                @Override
                                public final Object invoke() {
                                    tryFallback(CollectionsKt.drop(fallbackModes, 1), mediationRequest, onFallbackAttempt, onFallbackAvailable);
                                    return Unit.INSTANCE;
                                }
                            }
                            
                            // Without a waterfall fill the next mode is tried
                            new RetryFallbackAction().invoke();
                        }
                        break;
                    case PRICE:
                        Logger.debug("PlacementShow - Comparing pricing for fallbacks");
                        // Restarts with the constructor's price-ordered list rather than the rest
                        // of the current list, so a PRICE list tries EXCHANGE and WATERFALL in
                        // price order.
                        tryFallback(this.fallbackModes, mediationRequest, onFallbackAttempt, onFallbackAvailable);
                        break;
                    case CACHED_AD:
                    case NONE:
                    default:
                        onFallbackAvailable.invoke(null);
                        break;
                }
            } else {
                Logger.debug("PlacementShow - Fallback on show is disabled for " + fallbackMode + ", proceeding with the next mode...");
                // Try the next fallback mode
                List<? extends FallbackMode> nextFallbackModes = CollectionsKt.drop(fallbackModes, 1);
                this.tryFallback(nextFallbackModes, mediationRequest, onFallbackAttempt, onFallbackAvailable);
            }
        } else {
            Logger.debug("PlacementShow - Fallback on show is not available, not proceeding");
            // Null tells the caller that no fallback is available.
            onFallbackAvailable.invoke(null);
        }
    }

    /**
     * Loads the exchange ad with the placement request's own mediation request, while the fetch
     * callback reports the attempt. A successful fetch makes it the winner, using the marketplace
     * auction's data or a current-time FetchResultFallback; a null or failed result moves to the
     * next mode with the passed mediation request.
     */
    public static void tryExchangeFallback(final AdUnitData exchangeFallback, final PlacementShow placementShow, final Function3 onFallbackAttempt, final Function1 onFallbackAvailable, final List<? extends FallbackMode> fallbackModes, final MediationRequest mediationRequest) {
        FallbackAttemptFetchCallback fetchCallback = new FallbackAttemptFetchCallback(placementShow, onFallbackAttempt);

        Logger.debug("PlacementShow - Checking exchange fallback");
        NetworkResult fallbackFillResult = exchangeFallback.load(placementShow.placementRequestResult.getMediationRequest(), fetchCallback);
        if (fallbackFillResult != null) {
            if (fallbackFillResult.getFetchResult().isSuccess()) {
                placementShow.showSource = ShowSource.EXCHANGE_FALLBACK;
                MarketplaceAuction marketplaceAuction = exchangeFallback.getMarketplaceAuction();
                AuctionData auctionData = marketplaceAuction != null ? marketplaceAuction.auctionData : null;

                if (auctionData == null) {
                    auctionData = new AuctionData.FetchResultFallback(System.currentTimeMillis());
                }
                placementShow.winnerResult = fallbackFillResult;
                placementShow.showTiming = auctionData;

                Logger.debug("PlacementShow - Exchange fallback is available, proceeding...");
                onFallbackAvailable.invoke(fallbackFillResult);
            } else {
                // Try the next fallback mode
                List<? extends FallbackMode> nextFallbackModes = CollectionsKt.drop(fallbackModes, 1);
                placementShow.tryFallback(nextFallbackModes, mediationRequest, onFallbackAttempt, onFallbackAvailable);
            }
        } else {
            // Try the next fallback mode
            List<? extends FallbackMode> nextFallbackModes = CollectionsKt.drop(fallbackModes, 1);
            placementShow.tryFallback(nextFallbackModes, mediationRequest, onFallbackAttempt, onFallbackAvailable);
        }
    }

    /**
     * Where the ad being shown came from; each value carries a short label.
     */
    public enum ShowSource {
        REQUEST_WINNER("request winner"),
        EXCHANGE_FALLBACK("exchange"),
        WATERFALL_FALLBACK("waterfall");

        public final String label;

        ShowSource(String label) {
            this.label = label;
        }
    }

    /**
     * Shared display handed to the caller; bindDisplay forwards a network display's events into
     * it.
     */
    public static final class ShowAdDisplay extends AdDisplay {

        /**
         * Remains false until bindDisplay copies the network display's support flag.
         */
        public boolean billableImpressionSupported;

        public ShowAdDisplay() {
            super(AdDisplay.newBuilder());
        }

        @Override
        public final boolean supportsBillableImpressionCallback() {
            return billableImpressionSupported;
        }
    }
}
