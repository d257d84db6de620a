/*
 * Runs one fallback exchange auction for a placement and ad unit, then loads the winning bid when
 * asked. start builds an AuctionRequest whose outcome goes into the shared future and moves the
 * unit from REQUESTING to FILL or NO_FILL. load works only in FILL and turns the marketplace fill
 * into a NetworkResult through loadExchangeFill, which passes through LOADING to LOADED or
 * NOT_LOADED. Every state change goes through StateDelegate, which refuses transitions the current
 * state does not list and notifies the registered listeners. An expiration timer started on fill
 * can later move the unit to EXPIRED through ExpirationCallback.
 */
package com.fyber.ads;

import com.fyber.fairbid.common.concurrency.FutureUtils;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.common.lifecycle.FetchResult;
import com.fyber.fairbid.internal.AdTypeConfigs;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.internal.TrackingIDsUtils;
import com.fyber.fairbid.internal.Utils;
import com.fyber.fairbid.mediation.NetworkResult;
import com.fyber.fairbid.mediation.adapter.AdapterPool;
import com.fyber.fairbid.mediation.config.MediationConfig;
import com.fyber.fairbid.mediation.request.MediationRequest;
import com.fyber.fairbid.sdk.placements.Placement;
import com.fyber.fairbid.sdk.placements.WaterfallAuditResult;
import com.fyber.fairbid.sdk.session.UserSessionTracker;
import com.fyber.fairbid.user.UserInfo;

import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class ExchangeFallback implements AdUnitData {

    public final Placement placement;
    public final AdUnitConfig adUnit;
    public final UserSessionTracker userSessionTracker;
    public final Utils.ClockHelper clockHelper;
    public final AdapterPool adapterPool;
    public final ScheduledExecutorService executorService;
    public final DeviceScreen screenUtils;
    public final FetchResult.Factory fetchResultFactory;
    public final MediationEventReporter analyticsReporter;
    public final MediationRequest mediationRequest;
    public final MediationRequest originalMediationRequest;
    public final MediationConfig mediationConfig;

    public final ExpirationTimers expirationManager;
    public final IdUtils idUtils;
    public final TrackingIDsUtils trackingIDsUtils;
    public final PrivacyStore privacyStore;

    /**
     * Given to the AuctionRequest in start as the place for its result; getPrice and
     * getMarketplaceAuction read it through FutureUtils.getOrDefault with a null default.
     */
    public final SettableFuture<TimedAd> future;

    /**
     * Told of each accepted state change by StateDelegate, which walks a copy of this list rather
     * than the list itself.
     */
    public final ArrayList<StateListener> listeners = new ArrayList<>();

    /**
     * Holds the current state, starting at INITIALIZED; getState and setState pass through it
     * using the handle in stateProperties.
     */
    public final StateDelegate stateDelegate;
    /**
     * Reflection handle for the state property, handed to the delegate's getValue and setValue and
     * so on to its beforeChange check.
     */
    public static final KProperty[] stateProperties = {
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(ExchangeFallback.class, "state", "getState()Lcom/fyber/fairbid/internal/fallback/ExchangeFallback$State;", 0))
    };

    public ExchangeFallback(Placement placement,
                            AdUnitConfig adUnit,
                            MediationConfig mediationConfig,
                            MediationRequest originalMediationRequest,
                            Utils.ClockHelper clockHelper,
                            MediationEventReporter mediationEventReporter,
                            AdapterPool adapterPool,
                            ScheduledExecutorService executorService,
                            IdUtils idUtils,
                            TrackingIDsUtils trackingIDsUtils,
                            PrivacyStore privacyStore,
                            DeviceScreen screenUtils,
                            UserSessionTracker userSessionTracker,
                            FetchResult.Factory fetchResultFactory,
                            ExpirationTimers expirationManager) {
        this.placement = placement;
        this.adUnit = adUnit;
        this.mediationConfig = mediationConfig;
        this.originalMediationRequest = originalMediationRequest;
        this.clockHelper = clockHelper;
        this.analyticsReporter = mediationEventReporter;
        this.adapterPool = adapterPool;
        this.executorService = executorService;
        this.idUtils = idUtils;
        this.trackingIDsUtils = trackingIDsUtils;
        this.privacyStore = privacyStore;
        this.screenUtils = screenUtils;
        this.userSessionTracker = userSessionTracker;
        this.fetchResultFactory = fetchResultFactory;
        this.expirationManager = expirationManager;

        stateDelegate = new StateDelegate(this);
        // The auction works on its own MediationRequest built from the original, while the
        // waterfall audit in start still records the original request.
        this.mediationRequest = new MediationRequest(originalMediationRequest);

        // Created empty here and passed to the AuctionRequest in start, so getPrice and
        // getMarketplaceAuction have nothing to read before then.
        SettableFuture<TimedAd> auctionFuture = SettableFuture.create();
        this.future = auctionFuture;
    }

    @Override
    public State getState() {
        return (State) stateDelegate.getValue(this, stateProperties[0]);
    }

    public void setState(State state) {
        stateDelegate.setValue(this, stateProperties[0], state);
    }

    @Override
    public Double getPrice() {
        // null while the auction has not finished, since getOrDefault falls back to null. 0.0
        // when the result carries no auction data.
        Double e = null;
        TimedAd auctionResult = (TimedAd) FutureUtils.getOrDefault(future, (Boolean) null);
        if (auctionResult != null) {
            AuctionData info = auctionResult.getInfo();
            if (info != null) {
                e = info.getPrice();
            } else {
                e = Double.valueOf(0.0d);
            }
        }
        return e;
    }

    /**
     * True only while the state is exactly FILL, so LOADED, EXPIRED or any other state counts as
     * no fill for load.
     */
    @Override
    public boolean hasFill() {
        return getState() == State.FILL;
    }

    @Override
    public void start() {
        // Only an INITIALIZED unit starts an auction; in any other state the call does nothing.
        if (getState() == State.INITIALIZED) {
            PrefixedLogger prefixedLogger = new PrefixedLogger("FallbackAuctionAgent", this, new AdapterLogFormatter(this));
            AuctionRequest auctionRequest = new AuctionRequest(
                    this.mediationRequest,
                    CollectionsKt.emptyList(),
                    placement,
                    adUnit,
                    mediationConfig.getExchangeData(),
                    adapterPool,
                    executorService,
                    clockHelper,
                    idUtils,
                    analyticsReporter,
                    true,
                    false,
                    prefixedLogger,
                    future
            );
            Logger.debug("ExchangeFallback - FallbackAuctionAgent (" + auctionRequest + ") created " +
                    " for placement - " + placement.getName() + "(id: " + placement.getId() + ")");

            // Set before the auction begins, so, provided StateDelegate accepts this move, a
            // repeated start call finds a state other than INITIALIZED and is ignored.
            setState(State.REQUESTING);

            CacheProvider configuration = mediationConfig.getSdkConfiguration();
            BaseNetworkInstance instance = AdTypeConfigs.forAdType(placement.getAdType(), configuration);

            // Both timestamps given to the waterfall audit are the same instant, taken from the
            // system clock rather than from clockHelper.
            long d = System.currentTimeMillis();
            WaterfallAuditResult waterfallAuditResult = new WaterfallAuditResult(placement,
                    adUnit,
                    originalMediationRequest,
                    d,
                    d);

            // The request timeout comes from the ad unit's format settings, defaulting to 5.
            // disable_marketplace comes from the ad type's SDK configuration, defaulting to false.
            // The child flag is read from UserInfo at this moment.
            SettableFuture<TimedAd> auctionResultFuture = auctionRequest.start(
                    adUnit.displayName,
                    ((Number) adUnit.adFormat.get$fairbid_sdk_release("auction_request_timeout", Integer.valueOf(5))).intValue(),
                    waterfallAuditResult,
                    instance.get$fairbid_sdk_release("disable_marketplace", Boolean.FALSE).booleanValue(),
                    userSessionTracker,
                    trackingIDsUtils,
                    privacyStore,
                    UserInfo.isChild()
            );

            // Runs on executorService once the auction settles; error is not looked at, and only
            // the type of the result decides the outcome.
            auctionResultFuture.addListener((auctionResult, error) -> {
                // A MarketplaceAuction counts as a fill; any other result, a null one included,
                // leads to NO_FILL.
                if (auctionResult instanceof MarketplaceAuction) {
                    // Gets or starts the expiration timer for this auction's data, and its expiry
                    // later moves the unit to EXPIRED; if no wrapper comes back, no expiry is
                    // tracked for this fill.
                    ExpirableObjectWrapper expirableObjectWrapper = expirationManager.getOrStartTimer(((MarketplaceAuction) auctionResult).auctionData);
                    if (expirableObjectWrapper != null) {
                        expirableObjectWrapper.addListener(new ExpirationCallback(this));
                    }
                    setState(State.FILL);
                } else {
                    Logger.debug("This was not a DTX response, something is \ud83d\udc21");
                    setState(State.NO_FILL);
                }
            }, executorService);
        }
    }

    @Override
    public void removeListener(StateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public MarketplaceAuction getMarketplaceAuction() {
        TimedAd auctionResult = (TimedAd) FutureUtils.getOrDefault(future, (Boolean) null);
        if (auctionResult instanceof MarketplaceAuction) {
            return (MarketplaceAuction) auctionResult;
        }
        return null;
    }

    @Override
    public NetworkResult load(MediationRequest loaderMediationRequest, Function1<? super TimedAd, Unit> actionBeforeLoad) {
        // Without a fill this returns null at once; with one it waits on the future from
        // loadExchangeFill through get before returning.
        if (hasFill()) {
            Logger.debug("ExchangeFallback - There's an exchange fallback fill, let's load it...");
            NetworkResult res = null;
            try {
                MarketplaceAuction fill = getMarketplaceAuction();
                if (fill != null) {
                    // The caller's action sees the winning fill before its markup is processed
                    // into a NetworkResult.
                    actionBeforeLoad.invoke(fill);
                    res = loadExchangeFill(loaderMediationRequest, fill).get();
                }
            } catch (Throwable th) {
                Logger.debug("ExchangeFallback - Failed to load the exchange fallback markup");
            }
            return res;
        }
        return null;
    }

    public SettableFuture<NetworkResult> loadExchangeFill(MediationRequest mediationRequest, MarketplaceAuction fill) {
        SettableFuture<NetworkResult> resultFuture = SettableFuture.create();
        // LOADING is set before the response is processed; the listener below then settles on
        // LOADED or NOT_LOADED.
        setState(State.LOADING);
        PrefixedLogger prefixedLogger = new PrefixedLogger("AuctionAgent Fallback",
                this,
                new LogPrefixFormatter(this));
        AuctionResultProcessor auctionResultProcessor = new AuctionResultProcessor(placement,
                adUnit,
                mediationRequest,
                adapterPool,
                screenUtils,
                fetchResultFactory,
                analyticsReporter,
                clockHelper,
                executorService,
                true, prefixedLogger);
        // Turns the auction fill into a NetworkResult; the outcome is handled asynchronously on
        // executorService.
        SettableFuture<NetworkResult> fillFuture = auctionResultProcessor.processExchangeResponse(fill);
        fillFuture.addListener((result, error) -> {
            if (result != null) {
                // A result whose fetch did not succeed still counts as a failure: the state
                // becomes NOT_LOADED and the returned future gets null, just as for an error.
                if (result.getFetchResult().isSuccess()) {
                    setState(State.LOADED);
                    resultFuture.set(result);
                } else {
                    setState(State.NOT_LOADED);
                    StringBuilder append = new StringBuilder().append("ExchangeFallback - Exchange Fallback fill loaded successfully but no fill - ");
                    FetchFailure fetchFailure = result.getFetchResult().getFetchFailure();
                    Logger.debug(append.append(fetchFailure != null ? fetchFailure.getMessage() : null).toString());
                    resultFuture.set(null);
                }
            } else {
                // A null result means processing gave nothing back; error may be null too, in
                // which case the log shows null as the message.
                Logger.debug("ExchangeFallback - Exchange Fallback fill load error - " + (error != null ? error.getMessage() : null));
                setState(State.NOT_LOADED);
                resultFuture.set(null);
            }
        }, executorService);

        // Completed only by the listener above, with either the loaded result or null.
        return resultFuture;
    }
}
