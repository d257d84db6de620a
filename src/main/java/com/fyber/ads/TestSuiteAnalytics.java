/*
 * Turns mediation, auction, network-load, banner-refresh, show, fill, ad-metadata and test-suite
 * screen happenings into analytics events and dispatches each through EventTracker.dispatch to the
 * shared event sending queue. A typical report method asks the event factory for an event of a
 * fixed type, optionally stamps the auto-requesting flag, then attaches request info, an
 * ad-instance description, auction response headers, the current consent state and type-specific
 * keys. addAutoRequestingFlag and withAuctionDetails return the event produced by
 * AnalyticsEvent.copyWith$default, so callers keep working on the returned object.
 * withPlacementShowDetails, fillFromFillResult and addLatencyAndAge change the event they are
 * given. reportMediationStart can defer its dispatch until the adapter-status repository is ready,
 * running it on the IO executor.
 */
package com.fyber.ads;

import android.text.TextUtils;

import com.fyber.fairbid.ads.banner.internal.InternalBannerOptions;
import com.fyber.fairbid.adtransparency.common.MissingMetadataException;
import com.fyber.fairbid.adtransparency.interceptors.MetadataReport;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.ServiceLocator;
import com.fyber.fairbid.internal.TrackingIDsUtils;
import com.fyber.fairbid.internal.Utils;
import com.fyber.fairbid.mediation.NetworkResult;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;
import com.fyber.fairbid.mediation.display.NetworkModel;
import com.fyber.fairbid.mediation.request.MediationRequest;
import com.fyber.fairbid.sdk.placements.Placement;
import com.fyber.fairbid.sdk.placements.WaterfallAuditResult;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import kotlin.Lazy;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class TestSuiteAnalytics implements AnalyticsReporter {

    /**
     * Source of every event; each reporting method asks it for a fresh event of one
     * AnalyticsEventType before decorating it.
     */
    public final AnalyticsEvent.EventFactory eventFactory;

    /**
     * Asked for a consent state each time an event carries privacy data; the banner-refresh,
     * show-failure, metadata and test-suite events here never set one.
     */
    public final MapBackedPrivacyData.PrivacyStateFactory privacyParamsFactory;

    /**
     * Runs the deferred mediation-start dispatch once adapter statuses are ready; nothing else in
     * this class submits work to it.
     */
    public final ScheduledExecutorService ioExecutor;

    public final Utils.ClockHelper clockHelper;

    public final DeviceScreen screenUtils;

    /**
     * Queue handed to EventTracker.dispatch by every reporting method, including the deferred
     * mediation-start path.
     */
    public final EventSendingQueue blockingEventSender;

    /**
     * Its startTimestamp is the baseline from which the mediation-start latency is measured.
     */
    public final TrackingIDsUtils trackingIdsUtils;

    public final ClockedCache fullscreenCloseTracker;

    /**
     * Resolved on the first addAutoRequestingFlag call, even for banner placements, because
     * getValue runs before the ad type is checked.
     */
    public final Lazy<AutoRequestController> autoRequestController;

    public final SdkStartTracker sdkStartReporter;

    /**
     * Every dependency is checked for null before any field is assigned, so a null argument fails
     * construction at once instead of surfacing later inside a report method. The executor is
     * accepted as a ScheduledThreadPoolExecutor but stored under the wider
     * ScheduledExecutorService type.
     */
    public TestSuiteAnalytics(AnalyticsEvent.EventFactory eventFactory, MapBackedPrivacyData.PrivacyStateFactory privacyParamsFactory, ScheduledThreadPoolExecutor ioExecutorService, Utils.ClockHelper clockHelper, DeviceScreen screenUtils, EventSendingQueue blockingEventSender, TrackingIDsUtils trackingIDsUtils, ClockedCache fullscreenAdCloseTimestampTracker, Lazy<AutoRequestController> autoRequestController, SdkStartTracker sdkStartReporter) {
        Intrinsics.checkNotNullParameter(eventFactory, "eventFactory");
        Intrinsics.checkNotNullParameter(privacyParamsFactory, "privacyParamsFactory");
        Intrinsics.checkNotNullParameter(ioExecutorService, "ioExecutorService");
        Intrinsics.checkNotNullParameter(clockHelper, "clockHelper");
        Intrinsics.checkNotNullParameter(screenUtils, "screenUtils");
        Intrinsics.checkNotNullParameter(blockingEventSender, "blockingEventSender");
        Intrinsics.checkNotNullParameter(trackingIDsUtils, "trackingIDsUtils");
        Intrinsics.checkNotNullParameter(fullscreenAdCloseTimestampTracker, "fullscreenAdCloseTimestampTracker");
        Intrinsics.checkNotNullParameter(autoRequestController, "autoRequestController");
        Intrinsics.checkNotNullParameter(sdkStartReporter, "sdkStartReporter");
        this.eventFactory = eventFactory;
        this.privacyParamsFactory = privacyParamsFactory;
        this.ioExecutor = ioExecutorService;
        this.clockHelper = clockHelper;
        this.screenUtils = screenUtils;
        this.blockingEventSender = blockingEventSender;
        this.trackingIdsUtils = trackingIDsUtils;
        this.fullscreenCloseTracker = fullscreenAdCloseTimestampTracker;
        this.autoRequestController = autoRequestController;
        this.sdkStartReporter = sdkStartReporter;
    }

    /**
     * Mutates and returns the same event rather than a copy. Params come from the mediation
     * request held by the show's request result, and adInstance describes the winning network
     * model or, when the show has no winner, just the request result's priority wrapped in
     * AdUnitIdParams.
     */
    public static AnalyticsEvent withPlacementShowDetails(AnalyticsEvent analyticsEvent, PlacementShow placementShow) {
        analyticsEvent.params = createRequestInfo(placementShow.placementRequestResult.getMediationRequest());
        NetworkModel winnerNetworkModel = placementShow.getWinnerNetworkModel();
        analyticsEvent.adInstance = winnerNetworkModel != null ? buildNetworkInfo(winnerNetworkModel) : new AdUnitIdParams(placementShow.placementRequestResult.getPriority());
        return analyticsEvent;
    }

    /**
     * Reports AUCTION_PMN_RESPONSE_FAILURE with the ad unit's priority as the instance, since no
     * network model is passed. Among overloads taking Placement, AdUnitConfig, MediationRequest
     * and AuctionData, a lone trailing String picks this one; adding a long picks
     * FMP_LATE_LOAD_ERROR, a boolean picks AUCTION_FMP_RESPONSE_FAILURE, and a long plus a boolean
     * picks FMP_LOAD_ERROR.
     */
    @Override
    public final void notifyAdEvent(Placement placement, AdUnitConfig adUnitConfig, MediationRequest mediationRequest, AuctionData auctionData, String errorMessage) {
        Intrinsics.checkNotNullParameter(placement, "placement");
        Intrinsics.checkNotNullParameter(adUnitConfig, "adUnit");
        Intrinsics.checkNotNullParameter(mediationRequest, "mediationRequest");
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
        Intrinsics.checkNotNullParameter(placement, "placement");
        Intrinsics.checkNotNullParameter(adUnitConfig, "adUnit");
        Intrinsics.checkNotNullParameter(mediationRequest, "mediationRequest");
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
        // The flag step and the auction-details step each return the event to use next, so
        // error_message and privacy are written to the final object of that chain.
        AnalyticsEvent copyWith = withAuctionDetails(addAutoRequestingFlag(eventFactory.create(AnalyticsEventType.AUCTION_PMN_RESPONSE_FAILURE), placement.getAdType(), placement.getId()), null, adUnitConfig, mediationRequest, auctionData);
        copyWith.put("error_message", (Object) errorMessage);
        copyWith.privacy = privacyParamsFactory.createConsentState();
        EventTracker.dispatch(blockingEventSender, copyWith, "event", copyWith, false);
    }

    /**
     * Reports BANNER_REFRESH_ONGOING_REQUEST, built through CachedAdFactory.createCachedAd from
     * the fresh event and the request's ad type. Only request info and the request's own banner
     * refresh interval are attached, with no instance, headers or consent state.
     */
    @Override
    public final void notifyAdFailure(MediationRequest mediationRequest) {
        Intrinsics.checkNotNullParameter(mediationRequest, "mediationRequest");
        AnalyticsEvent create = eventFactory.create(AnalyticsEventType.BANNER_REFRESH_ONGOING_REQUEST);
        Constants.AdType adType = mediationRequest.getAdType();
        AnalyticsEvent createCachedAd = CachedAdFactory.createCachedAd(adType, "mediationRequest.adType", mediationRequest, this, create, adType);
        createCachedAd.params = createRequestInfo(mediationRequest);
        createCachedAd.put("refresh_interval", (Object) mediationRequest.getBannerRefreshInterval());
        EventTracker.dispatch(blockingEventSender, createCachedAd, "event", createCachedAd, false);
    }

    /**
     * Reports BANNER_HIDE. A null show, or one without a winner or timing data, still yields a
     * full event: buildNetworkInfo(null) gives the AdUnitConfig.DEFAULT placeholder and
     * extractAuctionHeaders(null) gives headers whose fields are all null.
     */
    @Override
    public final void notifyAdSkipped(MediationRequest mediationRequest, PlacementShow placementShow) {
        Intrinsics.checkNotNullParameter(mediationRequest, "mediationRequest");
        AnalyticsEvent create = eventFactory.create(AnalyticsEventType.BANNER_HIDE);
        Constants.AdType adType = mediationRequest.getAdType();
        AnalyticsEvent createCachedAd = CachedAdFactory.createCachedAd(adType, "mediationRequest.adType", mediationRequest, this, create, adType);
        createCachedAd.params = createRequestInfo(mediationRequest);
        createCachedAd.adInstance = buildNetworkInfo(placementShow != null ? placementShow.getWinnerNetworkModel() : null);
        createCachedAd.responseHeaders = extractAuctionHeaders(placementShow != null ? placementShow.showTiming : null);
        EventTracker.dispatch(blockingEventSender, createCachedAd, "event", createCachedAd, false);
    }

    /**
     * Same shape as notifyAdSkipped but reports BANNER_UNHIDE; the handling of a null show, winner
     * or timing is identical.
     */
    @Override
    public final void notifyAdClosed(MediationRequest mediationRequest, PlacementShow placementShow) {
        Intrinsics.checkNotNullParameter(mediationRequest, "mediationRequest");
        AnalyticsEvent create = eventFactory.create(AnalyticsEventType.BANNER_UNHIDE);
        Constants.AdType adType = mediationRequest.getAdType();
        AnalyticsEvent createCachedAd = CachedAdFactory.createCachedAd(adType, "mediationRequest.adType", mediationRequest, this, create, adType);
        createCachedAd.params = createRequestInfo(mediationRequest);
        createCachedAd.adInstance = buildNetworkInfo(placementShow != null ? placementShow.getWinnerNetworkModel() : null);
        createCachedAd.responseHeaders = extractAuctionHeaders(placementShow != null ? placementShow.showTiming : null);
        EventTracker.dispatch(blockingEventSender, createCachedAd, "event", createCachedAd, false);
    }

    /**
     * Reports AUCTION_RESPONSE_SUCCESS. Latency, status code and fallback are stored as given by
     * the caller, and the instance is described only by the ad unit's priority.
     */
    @Override
    public final void notifyAdEvent(MediationRequest mediationRequest, AdUnitConfig adUnitConfig, long latency, int statusCode, boolean fallback) {
        Intrinsics.checkNotNullParameter(mediationRequest, "mediationRequest");
        Intrinsics.checkNotNullParameter(adUnitConfig, "adUnit");
        AnalyticsEvent create = eventFactory.create(AnalyticsEventType.AUCTION_RESPONSE_SUCCESS);
        Constants.AdType adType = mediationRequest.getAdType();
        AnalyticsEvent createCachedAd = CachedAdFactory.createCachedAd(adType, "mediationRequest.adType", mediationRequest, this, create, adType);
        createCachedAd.params = createRequestInfo(mediationRequest);
        createCachedAd.adInstance = new AdUnitIdParams(adUnitConfig.priority);
        createCachedAd.privacy = privacyParamsFactory.createConsentState();
        createCachedAd.put("latency", Long.valueOf(latency));
        createCachedAd.put("status_code", Integer.valueOf(statusCode));
        createCachedAd.put("fallback", Boolean.valueOf(fallback));
        EventTracker.dispatch(blockingEventSender, createCachedAd, "event", createCachedAd, false);
    }

    /**
     * Reports AUCTION_INVALID_RESPONSE_ERROR stamped with the placement's auto-requesting flag; it
     * carries request info, priority and consent state but no response headers.
     */
    @Override
    public final void notifyAdEvent(Placement placement, AdUnitConfig adUnitConfig, MediationRequest mediationRequest) {
        Intrinsics.checkNotNullParameter(placement, "placement");
        Intrinsics.checkNotNullParameter(adUnitConfig, "adUnit");
        Intrinsics.checkNotNullParameter(mediationRequest, "mediationRequest");
        AnalyticsEvent addAutoRequestingFlag = addAutoRequestingFlag(eventFactory.create(AnalyticsEventType.AUCTION_INVALID_RESPONSE_ERROR), placement.getAdType(), placement.getId());
        addAutoRequestingFlag.params = createRequestInfo(mediationRequest);
        addAutoRequestingFlag.adInstance = new AdUnitIdParams(adUnitConfig.priority);
        addAutoRequestingFlag.privacy = privacyParamsFactory.createConsentState();
        EventTracker.dispatch(blockingEventSender, addAutoRequestingFlag, "event", addAutoRequestingFlag, false);
    }

    /**
     * Reports BANNER_REFRESH_NO_FILL with the request's refresh interval and no consent state,
     * like the other banner-refresh events.
     */
    @Override
    public final void notifyAdEvent(MediationRequest mediationRequest) {
        Intrinsics.checkNotNullParameter(mediationRequest, "mediationRequest");
        AnalyticsEvent create = eventFactory.create(AnalyticsEventType.BANNER_REFRESH_NO_FILL);
        Constants.AdType adType = mediationRequest.getAdType();
        AnalyticsEvent createCachedAd = CachedAdFactory.createCachedAd(adType, "mediationRequest.adType", mediationRequest, this, create, adType);
        createCachedAd.params = createRequestInfo(mediationRequest);
        createCachedAd.put("refresh_interval", (Object) mediationRequest.getBannerRefreshInterval());
        EventTracker.dispatch(blockingEventSender, createCachedAd, "event", createCachedAd, false);
    }

    /**
     * Body of the listener registered in reportMediationStart: builds adapter reports from the
     * adapter list and the repository with a false flag, attaches them to the captured event, then
     * dispatches it. The list is not null-checked here; reportMediationStart calls this only with
     * a non-empty list.
     */
    public static final void dispatchWithAdapterReports(AnalyticsEvent analyticsEvent, List list, AdapterStatusRepository adapterStatusRepository, TestSuiteAnalytics testSuiteAnalytics) {
        Intrinsics.checkNotNullParameter(analyticsEvent, "$this_apply");
        Intrinsics.checkNotNullParameter(adapterStatusRepository, "$adapterStatusRepository");
        Intrinsics.checkNotNullParameter(testSuiteAnalytics, "this$0");
        analyticsEvent.adapterReports = NetworkStatusReporter.buildAdapterReports(list, adapterStatusRepository, false);
        EventTracker.dispatch(testSuiteAnalytics.blockingEventSender, analyticsEvent, "event", analyticsEvent, false);
    }

    /**
     * Reports BANNER_API_CANNOT_REFRESH with winner, headers and the request's refresh interval; a
     * null show falls back to the placeholder instance and all-null headers, as in
     * notifyAdSkipped.
     */
    @Override
    public final void notifyAdEvent(MediationRequest mediationRequest, PlacementShow placementShow) {
        Intrinsics.checkNotNullParameter(mediationRequest, "mediationRequest");
        AnalyticsEvent create = eventFactory.create(AnalyticsEventType.BANNER_API_CANNOT_REFRESH);
        Constants.AdType adType = mediationRequest.getAdType();
        AnalyticsEvent createCachedAd = CachedAdFactory.createCachedAd(adType, "mediationRequest.adType", mediationRequest, this, create, adType);
        createCachedAd.params = createRequestInfo(mediationRequest);
        createCachedAd.adInstance = buildNetworkInfo(placementShow != null ? placementShow.getWinnerNetworkModel() : null);
        createCachedAd.responseHeaders = extractAuctionHeaders(placementShow != null ? placementShow.showTiming : null);
        createCachedAd.put("refresh_interval", (Object) mediationRequest.getBannerRefreshInterval());
        EventTracker.dispatch(blockingEventSender, createCachedAd, "event", createCachedAd, false);
    }

    /**
     * Sets fallback keys by the ordinal of the show's source. Ordinal 0 copies the request
     * result's FallbackInfo when present. Ordinals 1 and 2 mark a show-time fallback, so ordinal 2
     * yields fallback=true, fallback_name=that source's label, fallback_reason="show_failure". Any
     * other ordinal adds nothing. Because ordinals are used, reordering the show-source constants
     * changes this mapping.
     */
    public static void addFallbackInfo(AnalyticsEvent analyticsEvent, PlacementShow placementShow) {
        int ordinal = placementShow.showSource.ordinal();
        if (ordinal != 0) {
            if (ordinal == 1 || ordinal == 2) {
                analyticsEvent.put("fallback", Boolean.TRUE);
                analyticsEvent.put("fallback_name", (Object) placementShow.showSource.label);
                analyticsEvent.put("fallback_reason", (Object) "show_failure");
                return;
            }
            return;
        }
        // Ordinal 0 with no FallbackInfo leaves the event without any fallback key; with one,
        // fallback_reason is its source's value or null when it has no source.
        PlacementRequestResult.FallbackInfo fallbackInfo = placementShow.placementRequestResult.getFallbackInfo();
        if (fallbackInfo != null) {
            analyticsEvent.put("fallback", fallbackInfo.fallback);
            analyticsEvent.put("fallback_name", (Object) fallbackInfo.name);
            AuctionSource auctionSource = fallbackInfo.source;
            analyticsEvent.put("fallback_reason", (Object) (auctionSource != null ? auctionSource.value : null));
        }
    }

    /**
     * Builds the request part of most events: request id, mediation session id, numeric ad type
     * from AdTypeMapper, placement id, banner size and refresh mode. When the request has no
     * internal banner options the last two are null.
     */
    public static RequestInfo createRequestInfo(MediationRequest request) {
        InternalBannerOptions internalBannerOptions = request.getInternalBannerOptions();
        InternalBannerOptions internalBannerOptions1 = request.getInternalBannerOptions();
        return new RequestInfo(request.getRequestId(), request.getMediationSessionId(), AdTypeMapper.toId(request.getAdType()), request.getPlacementId(), internalBannerOptions != null ? internalBannerOptions.getBannerSize() : null, internalBannerOptions1 != null ? internalBannerOptions1.getRefreshMode() : null);
    }

    /**
     * Reports MEDIATION_START. Latency is wall-clock milliseconds since the tracking start
     * timestamp, so a start at 1000 and a current time of 1750 give 750. With null or empty
     * adapters the event goes out at once without adapter reports; otherwise dispatch waits for
     * the repository's ready signal, so the event may leave after this method returns.
     */
    public final void reportMediationStart(List<? extends NetworkAdapter> adapters, boolean cached) {
        Utils.ClockHelper clockHelper = this.clockHelper;
        clockHelper.getClass();
        long currentTimeMillis = System.currentTimeMillis() - this.trackingIdsUtils.startTimestamp;
        AnalyticsEvent create = eventFactory.create(AnalyticsEventType.MEDIATION_START);
        create.put("cached", Boolean.valueOf(cached));
        create.put("latency", Long.valueOf(currentTimeMillis));
        if (adapters == null || adapters.isEmpty()) {
            EventTracker.dispatch(blockingEventSender, create, "event", create, false);
        } else {
            // the adapter reports are attached once the adapter statuses are ready
            AdapterStatusRepository adapterStatusRepository = ServiceLocator.instance.getAdapterStatusRepository();
            // The listener captures this event and the adapter list, and the reports are built
            // from the list's contents at that later time; the repository comes from
            // ServiceLocator.instance rather than from a constructor argument.
            adapterStatusRepository.getReady().addListener(() -> dispatchWithAdapterReports(create, adapters, adapterStatusRepository, this), this.ioExecutor);
        }
    }

    /**
     * Reports AUCTION_REQUEST_TIMEOUT, storing the configured timeout under
     * auction_request_timeout beside latency and fallback, all as given by the caller.
     */
    @Override
    public final void notifyAdFailure(MediationRequest mediationRequest, AdUnitConfig adUnitConfig, long latency, int requestTimeout, boolean fallback) {
        Intrinsics.checkNotNullParameter(mediationRequest, "mediationRequest");
        Intrinsics.checkNotNullParameter(adUnitConfig, "adUnit");
        AnalyticsEvent create = eventFactory.create(AnalyticsEventType.AUCTION_REQUEST_TIMEOUT);
        Constants.AdType adType = mediationRequest.getAdType();
        AnalyticsEvent createCachedAd = CachedAdFactory.createCachedAd(adType, "mediationRequest.adType", mediationRequest, this, create, adType);
        createCachedAd.params = createRequestInfo(mediationRequest);
        createCachedAd.adInstance = new AdUnitIdParams(adUnitConfig.priority);
        createCachedAd.privacy = privacyParamsFactory.createConsentState();
        createCachedAd.put("auction_request_timeout", Integer.valueOf(requestTimeout));
        createCachedAd.put("latency", Long.valueOf(latency));
        createCachedAd.put("fallback", Boolean.valueOf(fallback));
        EventTracker.dispatch(blockingEventSender, createCachedAd, "event", createCachedAd, false);
    }

    /**
     * Reports BANNER_DESTROY. Unlike the other banner events it neither passes through
     * CachedAdFactory nor uses placeholders: with no show, no winner or no timing data, adInstance
     * or responseHeaders stays null.
     */
    @Override
    public final void notifyAdComplete(MediationRequest mediationRequest, PlacementShow placementShow) {
        Intrinsics.checkNotNullParameter(mediationRequest, "mediationRequest");
        AnalyticsEvent create = eventFactory.create(AnalyticsEventType.BANNER_DESTROY);
        create.params = createRequestInfo(mediationRequest);
        ResponseHeaders responseHeaders = null;
        AdInstanceParams adInstanceParams = null;
        NetworkModel winnerNetworkModel = placementShow != null ? placementShow.getWinnerNetworkModel() : null;
        if (winnerNetworkModel != null) {
            adInstanceParams = buildNetworkInfo(winnerNetworkModel);
        }
        create.adInstance = adInstanceParams;
        if (placementShow != null) {
            AuctionData auctionData = placementShow.showTiming;
            if (auctionData != null) {
                responseHeaders = extractAuctionHeaders(auctionData);
            }
        }
        create.responseHeaders = responseHeaders;
        EventTracker.dispatch(blockingEventSender, create, "event", create, false);
    }

    /**
     * Reports AUCTION_RESPONSE_ERROR. Among the auction events it is the only one that computes
     * latency itself, as current time minus requestTimestamp; a request sent at 5000 and reported
     * at 5320 gives 320. Status code, error message and fallback are copied as given.
     */
    @Override
    public final void notifyAdEvent(Placement placement, AdUnitConfig adUnitConfig, MediationRequest mediationRequest, long requestTimestamp, int statusCode, String errorMessage, boolean fallback) {
        Intrinsics.checkNotNullParameter(placement, "placement");
        Intrinsics.checkNotNullParameter(adUnitConfig, "adUnit");
        Intrinsics.checkNotNullParameter(mediationRequest, "mediationRequest");
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
        Utils.ClockHelper clockHelper = this.clockHelper;
        clockHelper.getClass();
        long currentTimeMillis = System.currentTimeMillis() - requestTimestamp;
        AnalyticsEvent addAutoRequestingFlag = addAutoRequestingFlag(eventFactory.create(AnalyticsEventType.AUCTION_RESPONSE_ERROR), placement.getAdType(), placement.getId());
        addAutoRequestingFlag.params = createRequestInfo(mediationRequest);
        addAutoRequestingFlag.adInstance = new AdUnitIdParams(adUnitConfig.priority);
        addAutoRequestingFlag.privacy = privacyParamsFactory.createConsentState();
        addAutoRequestingFlag.put("latency", Long.valueOf(currentTimeMillis));
        addAutoRequestingFlag.put("status_code", Integer.valueOf(statusCode));
        addAutoRequestingFlag.put("error_message", (Object) errorMessage);
        addAutoRequestingFlag.put("fallback", Boolean.valueOf(fallback));
        EventTracker.dispatch(blockingEventSender, addAutoRequestingFlag, "event", addAutoRequestingFlag, false);
    }

    /**
     * Reports PMN_LOAD_REQUEST for a specific network model, so withAuctionDetails describes the
     * instance with buildNetworkInfo; auctionData is not null-checked and a null one gives
     * all-null headers.
     */
    @Override
    public final void notifyAdFailure(NetworkModel networkModel, Placement placement, AdUnitConfig adUnitConfig, MediationRequest mediationRequest, AuctionData auctionData) {
        Intrinsics.checkNotNullParameter(networkModel, "networkModel");
        Intrinsics.checkNotNullParameter(placement, "placement");
        Intrinsics.checkNotNullParameter(adUnitConfig, "adUnit");
        Intrinsics.checkNotNullParameter(mediationRequest, "mediationRequest");
        AnalyticsEvent copyWith = withAuctionDetails(addAutoRequestingFlag(eventFactory.create(AnalyticsEventType.PMN_LOAD_REQUEST), placement.getAdType(), placement.getId()), networkModel, adUnitConfig, mediationRequest, auctionData);
        copyWith.privacy = privacyParamsFactory.createConsentState();
        EventTracker.dispatch(blockingEventSender, copyWith, "event", copyWith, false);
    }

    /**
     * Reports AUCTION_FALLBACK. A null network model gives an instance described by the ad unit's
     * priority and a null ecpm; otherwise ecpm is the model's ecpm. Fallback flag, name and reason
     * come from the FallbackInfo, the reason being null when it has no source.
     */
    public final void reportAuctionFallback(NetworkModel networkModel, AdUnitConfig adUnitConfig, MediationRequest mediationRequest, PlacementRequestResult.FallbackInfo resultSource) {
        Intrinsics.checkNotNullParameter(adUnitConfig, "adUnit");
        Intrinsics.checkNotNullParameter(mediationRequest, "mediationRequest");
        Intrinsics.checkNotNullParameter(resultSource, "resultSource");
        AnalyticsEvent create = eventFactory.create(AnalyticsEventType.AUCTION_FALLBACK);
        create.adInstance = networkModel != null ? buildNetworkInfo(networkModel) : new AdUnitIdParams(adUnitConfig.priority);
        create.params = createRequestInfo(mediationRequest);
        create.privacy = privacyParamsFactory.createConsentState();
        Double ecpm = networkModel != null ? Double.valueOf(networkModel.ecpm) : null;
        create.put("ecpm", ecpm);
        create.put("fallback", resultSource.fallback);
        create.put("fallback_name", (Object) resultSource.name);
        AuctionSource auctionSource = resultSource.source;
        create.put("fallback_reason", (Object) (auctionSource != null ? auctionSource.value : null));
        EventTracker.dispatch(blockingEventSender, create, "event", create, false);
    }

    /**
     * Reports AUCTION_NO_FILL with the fallback flag; the instance is known only by the ad unit's
     * priority.
     */
    @Override
    public final void notifyAdEvent(Placement placement, AdUnitConfig adUnitConfig, MediationRequest mediationRequest, boolean fallback) {
        Intrinsics.checkNotNullParameter(placement, "placement");
        Intrinsics.checkNotNullParameter(adUnitConfig, "adUnit");
        Intrinsics.checkNotNullParameter(mediationRequest, "mediationRequest");
        AnalyticsEvent addAutoRequestingFlag = addAutoRequestingFlag(eventFactory.create(AnalyticsEventType.AUCTION_NO_FILL), placement.getAdType(), placement.getId());
        addAutoRequestingFlag.params = createRequestInfo(mediationRequest);
        addAutoRequestingFlag.adInstance = new AdUnitIdParams(adUnitConfig.priority);
        addAutoRequestingFlag.privacy = privacyParamsFactory.createConsentState();
        addAutoRequestingFlag.put("fallback", Boolean.valueOf(fallback));
        EventTracker.dispatch(blockingEventSender, addAutoRequestingFlag, "event", addAutoRequestingFlag, false);
    }

    /**
     * Reports PMN_LOAD_SUCCESS with the load latency. It has exactly the parameter list of the
     * notifyAdFailure overload that reports PMN_LATE_LOAD_SUCCESS, so only the method name
     * separates the two events.
     */
    @Override
    public final void notifyAdEvent(NetworkModel networkModel, Placement placement, AdUnitConfig adUnitConfig, MediationRequest mediationRequest, AuctionData auctionData, long latency) {
        Intrinsics.checkNotNullParameter(networkModel, "networkModel");
        Intrinsics.checkNotNullParameter(placement, "placement");
        Intrinsics.checkNotNullParameter(adUnitConfig, "adUnit");
        Intrinsics.checkNotNullParameter(mediationRequest, "mediationRequest");
        AnalyticsEvent copyWith = withAuctionDetails(addAutoRequestingFlag(eventFactory.create(AnalyticsEventType.PMN_LOAD_SUCCESS), placement.getAdType(), placement.getId()), networkModel, adUnitConfig, mediationRequest, auctionData);
        copyWith.privacy = privacyParamsFactory.createConsentState();
        copyWith.put("latency", Long.valueOf(latency));
        EventTracker.dispatch(blockingEventSender, copyWith, "event", copyWith, false);
    }

    /**
     * Reports AUCTION_TMN_FILL_RESPONSE with request info, the ad unit's priority and consent
     * state only.
     */
    @Override
    public final void notifyAdFailure(Placement placement, AdUnitConfig adUnitConfig, MediationRequest mediationRequest) {
        Intrinsics.checkNotNullParameter(placement, "placement");
        Intrinsics.checkNotNullParameter(adUnitConfig, "adUnit");
        Intrinsics.checkNotNullParameter(mediationRequest, "mediationRequest");
        AnalyticsEvent addAutoRequestingFlag = addAutoRequestingFlag(eventFactory.create(AnalyticsEventType.AUCTION_TMN_FILL_RESPONSE), placement.getAdType(), placement.getId());
        addAutoRequestingFlag.params = createRequestInfo(mediationRequest);
        addAutoRequestingFlag.adInstance = new AdUnitIdParams(adUnitConfig.priority);
        addAutoRequestingFlag.privacy = privacyParamsFactory.createConsentState();
        EventTracker.dispatch(blockingEventSender, addAutoRequestingFlag, "event", addAutoRequestingFlag, false);
    }

    /**
     * Reports BANNER_REFRESH_TRIGGER with the interval passed in, which may be null. Java overload
     * resolution matters: a plain int argument selects the int overload, which reports
     * BANNER_REFRESH_FAILED_WRONG_MODE instead; only an Integer-typed or null argument reaches
     * this method.
     */
    @Override
    public final void notifyAdEvent(MediationRequest mediationRequest, Integer refreshInterval) {
        Intrinsics.checkNotNullParameter(mediationRequest, "mediationRequest");
        AnalyticsEvent create = eventFactory.create(AnalyticsEventType.BANNER_REFRESH_TRIGGER);
        Constants.AdType adType = mediationRequest.getAdType();
        AnalyticsEvent createCachedAd = CachedAdFactory.createCachedAd(adType, "mediationRequest.adType", mediationRequest, this, create, adType);
        createCachedAd.params = createRequestInfo(mediationRequest);
        createCachedAd.put("refresh_interval", (Object) refreshInterval);
        EventTracker.dispatch(blockingEventSender, createCachedAd, "event", createCachedAd, false);
    }

    /**
     * Reports PMN_LATE_LOAD_ERROR; its parameters match the notifyAdEvent overload that reports
     * PMN_LOAD_ERROR, so again the method name decides the event.
     */
    @Override
    public final void notifyAdFailure(NetworkModel networkModel, Placement placement, AdUnitConfig adUnitConfig, MediationRequest mediationRequest, AuctionData auctionData, String errorMessage, long latency) {
        Intrinsics.checkNotNullParameter(networkModel, "networkModel");
        Intrinsics.checkNotNullParameter(placement, "placement");
        Intrinsics.checkNotNullParameter(adUnitConfig, "adUnit");
        Intrinsics.checkNotNullParameter(mediationRequest, "mediationRequest");
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
        AnalyticsEvent copyWith = withAuctionDetails(addAutoRequestingFlag(eventFactory.create(AnalyticsEventType.PMN_LATE_LOAD_ERROR), placement.getAdType(), placement.getId()), networkModel, adUnitConfig, mediationRequest, auctionData);
        copyWith.privacy = privacyParamsFactory.createConsentState();
        copyWith.put("latency", Long.valueOf(latency));
        copyWith.put("error_message", (Object) errorMessage);
        EventTracker.dispatch(blockingEventSender, copyWith, "event", copyWith, false);
    }

    /**
     * Reports BANNER_REFRESH_FAILED_WRONG_MODE with the given primitive interval, which unlike the
     * Integer overload is always present.
     */
    @Override
    public final void notifyAdEvent(MediationRequest mediationRequest, int refreshInterval) {
        Intrinsics.checkNotNullParameter(mediationRequest, "mediationRequest");
        AnalyticsEvent create = eventFactory.create(AnalyticsEventType.BANNER_REFRESH_FAILED_WRONG_MODE);
        Constants.AdType adType = mediationRequest.getAdType();
        AnalyticsEvent createCachedAd = CachedAdFactory.createCachedAd(adType, "mediationRequest.adType", mediationRequest, this, create, adType);
        createCachedAd.params = createRequestInfo(mediationRequest);
        createCachedAd.put("refresh_interval", Integer.valueOf(refreshInterval));
        EventTracker.dispatch(blockingEventSender, createCachedAd, "event", createCachedAd, false);
    }

    /**
     * Reports AUCTION_FMP_RESPONSE_SUCCESS; no network model is passed, so the instance is the ad
     * unit's priority, with headers taken from auctionData when present.
     */
    @Override
    public final void notifyAdEvent(Placement placement, AdUnitConfig adUnitConfig, MediationRequest mediationRequest, AuctionData auctionData, boolean fallback) {
        Intrinsics.checkNotNullParameter(placement, "placement");
        Intrinsics.checkNotNullParameter(adUnitConfig, "adUnit");
        Intrinsics.checkNotNullParameter(mediationRequest, "mediationRequest");
        AnalyticsEvent copyWith = withAuctionDetails(addAutoRequestingFlag(eventFactory.create(AnalyticsEventType.AUCTION_FMP_RESPONSE_SUCCESS), placement.getAdType(), placement.getId()), null, adUnitConfig, mediationRequest, auctionData);
        copyWith.privacy = privacyParamsFactory.createConsentState();
        copyWith.put("fallback", Boolean.valueOf(fallback));
        EventTracker.dispatch(blockingEventSender, copyWith, "event", copyWith, false);
    }

    /**
     * Reports BANNER_REFRESH_FAILED_NOT_VISIBLE straight from the factory event, skipping
     * CachedAdFactory; a null show falls back to the placeholder instance and all-null headers.
     */
    @Override
    public final void notifyAdFailure(MediationRequest mediationRequest, PlacementShow placementShow) {
        Intrinsics.checkNotNullParameter(mediationRequest, "mediationRequest");
        AnalyticsEvent create = eventFactory.create(AnalyticsEventType.BANNER_REFRESH_FAILED_NOT_VISIBLE);
        create.params = createRequestInfo(mediationRequest);
        create.adInstance = buildNetworkInfo(placementShow != null ? placementShow.getWinnerNetworkModel() : null);
        create.responseHeaders = extractAuctionHeaders(placementShow != null ? placementShow.showTiming : null);
        create.put("refresh_interval", (Object) mediationRequest.getBannerRefreshInterval());
        EventTracker.dispatch(blockingEventSender, create, "event", create, false);
    }

    /**
     * Reports BANNER_REFRESH_STOPPED with both the refresh interval and the request's refresh
     * limit, the latter under refresh_no_fill_limit.
     */
    @Override
    public final void notifyAdComplete(MediationRequest mediationRequest) {
        Intrinsics.checkNotNullParameter(mediationRequest, "mediationRequest");
        AnalyticsEvent create = eventFactory.create(AnalyticsEventType.BANNER_REFRESH_STOPPED);
        Constants.AdType adType = mediationRequest.getAdType();
        AnalyticsEvent createCachedAd = CachedAdFactory.createCachedAd(adType, "mediationRequest.adType", mediationRequest, this, create, adType);
        createCachedAd.params = createRequestInfo(mediationRequest);
        createCachedAd.put("refresh_interval", (Object) mediationRequest.getBannerRefreshInterval());
        createCachedAd.put("refresh_no_fill_limit", (Object) mediationRequest.getBannerRefreshLimit());
        EventTracker.dispatch(blockingEventSender, createCachedAd, "event", createCachedAd, false);
    }

    /**
     * Reports TPN_FETCH_UNSUPPORTED_AD_TYPE for a required network model, with consent state and
     * the error message under error_message.
     */
    public final void notifyAdFailure(MediationRequest mediationRequest, NetworkModel networkModel, String errorMessage) {
        Intrinsics.checkNotNullParameter(mediationRequest, "mediationRequest");
        Intrinsics.checkNotNullParameter(networkModel, "networkModel");
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
        AnalyticsEvent create = eventFactory.create(AnalyticsEventType.TPN_FETCH_UNSUPPORTED_AD_TYPE);
        Constants.AdType adType = mediationRequest.getAdType();
        AnalyticsEvent createCachedAd = CachedAdFactory.createCachedAd(adType, "mediationRequest.adType", mediationRequest, this, create, adType);
        createCachedAd.adInstance = buildNetworkInfo(networkModel);
        createCachedAd.params = createRequestInfo(mediationRequest);
        createCachedAd.privacy = privacyParamsFactory.createConsentState();
        createCachedAd.put("error_message", (Object) errorMessage);
        EventTracker.dispatch(blockingEventSender, createCachedAd, "event", createCachedAd, false);
    }

    /**
     * Reports BANNER_REFRESH_UI_ERROR; the network model is not null-checked, and a null one is
     * described by the AdUnitConfig.DEFAULT placeholder.
     */
    @Override
    public final void notifyAdEvent(MediationRequest mediationRequest, NetworkModel networkModel, String errorMessage) {
        Intrinsics.checkNotNullParameter(mediationRequest, "mediationRequest");
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
        AnalyticsEvent create = eventFactory.create(AnalyticsEventType.BANNER_REFRESH_UI_ERROR);
        Constants.AdType adType = mediationRequest.getAdType();
        AnalyticsEvent createCachedAd = CachedAdFactory.createCachedAd(adType, "mediationRequest.adType", mediationRequest, this, create, adType);
        createCachedAd.params = createRequestInfo(mediationRequest);
        createCachedAd.adInstance = buildNetworkInfo(networkModel);
        createCachedAd.put("refresh_interval", (Object) mediationRequest.getBannerRefreshInterval());
        createCachedAd.put("error_message", (Object) errorMessage);
        EventTracker.dispatch(blockingEventSender, createCachedAd, "event", createCachedAd, false);
    }

    /**
     * Reports SHOW_FAIL_ERROR. The flag step returns the event to decorate; addLatencyAndAge then
     * sets params and instance through withPlacementShowDetails and adds age and latency,
     * addFallbackInfo adds fallback keys, and headers come from the show's timing data.
     * errorMessage is passed to put without a null check.
     */
    public final void reportShowFailure(PlacementShow placementShow, long latency, long age, String errorMessage) {
        Intrinsics.checkNotNullParameter(placementShow, "placementShow");
        AnalyticsEvent addAutoRequestingFlag = addAutoRequestingFlag(eventFactory.create(AnalyticsEventType.SHOW_FAIL_ERROR), placementShow.placementRequestResult.getAdType(), placementShow.placementRequestResult.getPlacementId());
        addLatencyAndAge(addAutoRequestingFlag, placementShow, latency, age);
        addFallbackInfo(addAutoRequestingFlag, placementShow);
        addAutoRequestingFlag.put("error_message", (Object) errorMessage);
        addAutoRequestingFlag.responseHeaders = extractAuctionHeaders(placementShow.showTiming);
        EventTracker.dispatch(blockingEventSender, addAutoRequestingFlag, "event", addAutoRequestingFlag, false);
    }

    /**
     * Reports AUCTION_PMN_RESPONSE_SUCCESS; unlike its sibling auction overloads it requires
     * non-null auctionData.
     */
    @Override
    public final void notifyAdEvent(NetworkModel networkModel, Placement placement, AdUnitConfig adUnitConfig, MediationRequest mediationRequest, AuctionData auctionData) {
        Intrinsics.checkNotNullParameter(networkModel, "networkModel");
        Intrinsics.checkNotNullParameter(placement, "placement");
        Intrinsics.checkNotNullParameter(adUnitConfig, "adUnit");
        Intrinsics.checkNotNullParameter(mediationRequest, "mediationRequest");
        Intrinsics.checkNotNullParameter(auctionData, "auctionData");
        AnalyticsEvent copyWith = withAuctionDetails(addAutoRequestingFlag(eventFactory.create(AnalyticsEventType.AUCTION_PMN_RESPONSE_SUCCESS), placement.getAdType(), placement.getId()), networkModel, adUnitConfig, mediationRequest, auctionData);
        copyWith.privacy = privacyParamsFactory.createConsentState();
        EventTracker.dispatch(blockingEventSender, copyWith, "event", copyWith, false);
    }

    /**
     * Reports PMN_LOAD_ERROR with latency and error message for the given network model.
     */
    @Override
    public final void notifyAdEvent(NetworkModel networkModel, Placement placement, AdUnitConfig adUnitConfig, MediationRequest mediationRequest, AuctionData auctionData, String errorMessage, long latency) {
        Intrinsics.checkNotNullParameter(networkModel, "networkModel");
        Intrinsics.checkNotNullParameter(placement, "placement");
        Intrinsics.checkNotNullParameter(adUnitConfig, "adUnit");
        Intrinsics.checkNotNullParameter(mediationRequest, "mediationRequest");
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
        AnalyticsEvent copyWith = withAuctionDetails(addAutoRequestingFlag(eventFactory.create(AnalyticsEventType.PMN_LOAD_ERROR), placement.getAdType(), placement.getId()), networkModel, adUnitConfig, mediationRequest, auctionData);
        copyWith.privacy = privacyParamsFactory.createConsentState();
        copyWith.put("latency", Long.valueOf(latency));
        copyWith.put("error_message", (Object) errorMessage);
        EventTracker.dispatch(blockingEventSender, copyWith, "event", copyWith, false);
    }

    /**
     * Reports PMN_LOAD_TIMEOUT; pmnTimeout is stored under pmn_timeout beside the measured
     * latency.
     */
    @Override
    public final void notifyAdEvent(NetworkModel networkModel, Placement placement, AdUnitConfig adUnitConfig, MediationRequest mediationRequest, AuctionData auctionData, long latency, int pmnTimeout) {
        Intrinsics.checkNotNullParameter(networkModel, "networkModel");
        Intrinsics.checkNotNullParameter(placement, "placement");
        Intrinsics.checkNotNullParameter(adUnitConfig, "adUnit");
        Intrinsics.checkNotNullParameter(mediationRequest, "mediationRequest");
        AnalyticsEvent copyWith = withAuctionDetails(addAutoRequestingFlag(eventFactory.create(AnalyticsEventType.PMN_LOAD_TIMEOUT), placement.getAdType(), placement.getId()), networkModel, adUnitConfig, mediationRequest, auctionData);
        copyWith.privacy = privacyParamsFactory.createConsentState();
        copyWith.put("latency", Long.valueOf(latency));
        copyWith.put("pmn_timeout", Integer.valueOf(pmnTimeout));
        EventTracker.dispatch(blockingEventSender, copyWith, "event", copyWith, false);
    }

    /**
     * Reports PMN_LATE_LOAD_SUCCESS although declared as notifyAdFailure; its parameter list is
     * shared with the PMN_LOAD_SUCCESS overload of notifyAdEvent.
     */
    @Override
    public final void notifyAdFailure(NetworkModel networkModel, Placement placement, AdUnitConfig adUnitConfig, MediationRequest mediationRequest, AuctionData auctionData, long latency) {
        Intrinsics.checkNotNullParameter(networkModel, "networkModel");
        Intrinsics.checkNotNullParameter(placement, "placement");
        Intrinsics.checkNotNullParameter(adUnitConfig, "adUnit");
        Intrinsics.checkNotNullParameter(mediationRequest, "mediationRequest");
        AnalyticsEvent copyWith = withAuctionDetails(addAutoRequestingFlag(eventFactory.create(AnalyticsEventType.PMN_LATE_LOAD_SUCCESS), placement.getAdType(), placement.getId()), networkModel, adUnitConfig, mediationRequest, auctionData);
        copyWith.privacy = privacyParamsFactory.createConsentState();
        copyWith.put("latency", Long.valueOf(latency));
        EventTracker.dispatch(blockingEventSender, copyWith, "event", copyWith, false);
    }

    /**
     * Reports AUCTION_FMP_RESPONSE_FAILURE with the error message and fallback flag, the instance
     * being the ad unit's priority.
     */
    @Override
    public final void notifyAdEvent(Placement placement, AdUnitConfig adUnitConfig, MediationRequest mediationRequest, AuctionData auctionData, String errorMessage, boolean fallback) {
        Intrinsics.checkNotNullParameter(placement, "placement");
        Intrinsics.checkNotNullParameter(adUnitConfig, "adUnit");
        Intrinsics.checkNotNullParameter(mediationRequest, "mediationRequest");
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
        AnalyticsEvent copyWith = withAuctionDetails(addAutoRequestingFlag(eventFactory.create(AnalyticsEventType.AUCTION_FMP_RESPONSE_FAILURE), placement.getAdType(), placement.getId()), null, adUnitConfig, mediationRequest, auctionData);
        copyWith.privacy = privacyParamsFactory.createConsentState();
        copyWith.put("error_message", (Object) errorMessage);
        copyWith.put("fallback", Boolean.valueOf(fallback));
        EventTracker.dispatch(blockingEventSender, copyWith, "event", copyWith, false);
    }

    /**
     * Reports FMP_LOAD_REQUEST though declared as notifyAdFailure; its parameter list matches the
     * AUCTION_FMP_RESPONSE_SUCCESS overload of notifyAdEvent, so the method name alone separates
     * them.
     */
    @Override
    public final void notifyAdFailure(Placement placement, AdUnitConfig adUnitConfig, MediationRequest mediationRequest, AuctionData auctionData, boolean fallback) {
        Intrinsics.checkNotNullParameter(placement, "placement");
        Intrinsics.checkNotNullParameter(adUnitConfig, "adUnit");
        Intrinsics.checkNotNullParameter(mediationRequest, "mediationRequest");
        AnalyticsEvent copyWith = withAuctionDetails(addAutoRequestingFlag(eventFactory.create(AnalyticsEventType.FMP_LOAD_REQUEST), placement.getAdType(), placement.getId()), null, adUnitConfig, mediationRequest, auctionData);
        copyWith.privacy = privacyParamsFactory.createConsentState();
        copyWith.put("fallback", Boolean.valueOf(fallback));
        EventTracker.dispatch(blockingEventSender, copyWith, "event", copyWith, false);
    }

    /**
     * Reports FMP_LOAD_SUCCESS; the trailing long and boolean select it, while dropping the
     * boolean selects FMP_LATE_LOAD_SUCCESS.
     */
    @Override
    public final void notifyAdEvent(Placement placement, AdUnitConfig adUnitConfig, MediationRequest mediationRequest, AuctionData auctionData, long latency, boolean fallback) {
        Intrinsics.checkNotNullParameter(placement, "placement");
        Intrinsics.checkNotNullParameter(adUnitConfig, "adUnit");
        Intrinsics.checkNotNullParameter(mediationRequest, "mediationRequest");
        AnalyticsEvent copyWith = withAuctionDetails(addAutoRequestingFlag(eventFactory.create(AnalyticsEventType.FMP_LOAD_SUCCESS), placement.getAdType(), placement.getId()), null, adUnitConfig, mediationRequest, auctionData);
        copyWith.privacy = privacyParamsFactory.createConsentState();
        copyWith.put("latency", Long.valueOf(latency));
        copyWith.put("fallback", Boolean.valueOf(fallback));
        EventTracker.dispatch(blockingEventSender, copyWith, "event", copyWith, false);
    }

    /**
     * Reports FMP_LOAD_ERROR, carrying latency, error message and fallback flag.
     */
    @Override
    public final void notifyAdEvent(Placement placement, AdUnitConfig adUnitConfig, MediationRequest mediationRequest, AuctionData auctionData, String errorMessage, long latency, boolean fallback) {
        Intrinsics.checkNotNullParameter(placement, "placement");
        Intrinsics.checkNotNullParameter(adUnitConfig, "adUnit");
        Intrinsics.checkNotNullParameter(mediationRequest, "mediationRequest");
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
        AnalyticsEvent copyWith = withAuctionDetails(addAutoRequestingFlag(eventFactory.create(AnalyticsEventType.FMP_LOAD_ERROR), placement.getAdType(), placement.getId()), null, adUnitConfig, mediationRequest, auctionData);
        copyWith.privacy = privacyParamsFactory.createConsentState();
        copyWith.put("latency", Long.valueOf(latency));
        copyWith.put("error_message", (Object) errorMessage);
        copyWith.put("fallback", Boolean.valueOf(fallback));
        EventTracker.dispatch(blockingEventSender, copyWith, "event", copyWith, false);
    }

    /**
     * Reports FMP_LOAD_TIMEOUT; the int exchangeTimeout between latency and fallback is what
     * distinguishes this overload from FMP_LOAD_SUCCESS.
     */
    @Override
    public final void notifyAdEvent(Placement placement, AdUnitConfig adUnitConfig, MediationRequest mediationRequest, AuctionData auctionData, long latency, int exchangeTimeout, boolean fallback) {
        Intrinsics.checkNotNullParameter(placement, "placement");
        Intrinsics.checkNotNullParameter(adUnitConfig, "adUnit");
        Intrinsics.checkNotNullParameter(mediationRequest, "mediationRequest");
        AnalyticsEvent copyWith = withAuctionDetails(addAutoRequestingFlag(eventFactory.create(AnalyticsEventType.FMP_LOAD_TIMEOUT), placement.getAdType(), placement.getId()), null, adUnitConfig, mediationRequest, auctionData);
        copyWith.privacy = privacyParamsFactory.createConsentState();
        copyWith.put("latency", Long.valueOf(latency));
        copyWith.put("exchange_timeout", Integer.valueOf(exchangeTimeout));
        copyWith.put("fallback", Boolean.valueOf(fallback));
        EventTracker.dispatch(blockingEventSender, copyWith, "event", copyWith, false);
    }

    /**
     * Reports FMP_LATE_LOAD_SUCCESS with latency only; the late-load events here carry no fallback
     * flag.
     */
    @Override
    public final void notifyAdEvent(Placement placement, AdUnitConfig adUnitConfig, MediationRequest mediationRequest, AuctionData auctionData, long latency) {
        Intrinsics.checkNotNullParameter(placement, "placement");
        Intrinsics.checkNotNullParameter(adUnitConfig, "adUnit");
        Intrinsics.checkNotNullParameter(mediationRequest, "mediationRequest");
        AnalyticsEvent copyWith = withAuctionDetails(addAutoRequestingFlag(eventFactory.create(AnalyticsEventType.FMP_LATE_LOAD_SUCCESS), placement.getAdType(), placement.getId()), null, adUnitConfig, mediationRequest, auctionData);
        copyWith.privacy = privacyParamsFactory.createConsentState();
        copyWith.put("latency", Long.valueOf(latency));
        EventTracker.dispatch(blockingEventSender, copyWith, "event", copyWith, false);
    }

    /**
     * Reports FMP_LATE_LOAD_ERROR with latency and error message.
     */
    @Override
    public final void notifyAdEvent(Placement placement, AdUnitConfig adUnitConfig, MediationRequest mediationRequest, AuctionData auctionData, String errorMessage, long latency) {
        Intrinsics.checkNotNullParameter(placement, "placement");
        Intrinsics.checkNotNullParameter(adUnitConfig, "adUnit");
        Intrinsics.checkNotNullParameter(mediationRequest, "mediationRequest");
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
        AnalyticsEvent copyWith = withAuctionDetails(addAutoRequestingFlag(eventFactory.create(AnalyticsEventType.FMP_LATE_LOAD_ERROR), placement.getAdType(), placement.getId()), null, adUnitConfig, mediationRequest, auctionData);
        copyWith.privacy = privacyParamsFactory.createConsentState();
        copyWith.put("latency", Long.valueOf(latency));
        copyWith.put("error_message", (Object) errorMessage);
        EventTracker.dispatch(blockingEventSender, copyWith, "event", copyWith, false);
    }

    /**
     * Reports FILL_DISCARDED. Age is current time minus the request timestamp, so a fill requested
     * at 10000 and discarded at 12500 reports age 2500. Params and instance come from
     * fillFromFillResult.
     */
    public final void reportFillDiscarded(PlacementRequestResult placementRequestResult) {
        Intrinsics.checkNotNullParameter(placementRequestResult, "placementRequestResult");
        Utils.ClockHelper clockHelper = this.clockHelper;
        clockHelper.getClass();
        Long valueOf = Long.valueOf(System.currentTimeMillis() - placementRequestResult.getRequestTimestamp());
        AnalyticsEvent addAutoRequestingFlag = addAutoRequestingFlag(eventFactory.create(AnalyticsEventType.FILL_DISCARDED), placementRequestResult.getAdType(), placementRequestResult.getPlacementId());
        fillFromFillResult(addAutoRequestingFlag, placementRequestResult);
        addAutoRequestingFlag.put("age", valueOf);
        addAutoRequestingFlag.privacy = privacyParamsFactory.createConsentState();
        EventTracker.dispatch(blockingEventSender, addAutoRequestingFlag, "event", addAutoRequestingFlag, false);
    }

    /**
     * Reports TPN_FETCH_FILL with the caller's latency, cached flag and screen age, plus the
     * model's ecpm and TMN timeout.
     */
    public final void reportTpnFetchFill(MediationRequest mediationRequest, NetworkModel networkModel, long latency, boolean isAdCached, long screenAge) {
        Intrinsics.checkNotNullParameter(mediationRequest, "mediationRequest");
        Intrinsics.checkNotNullParameter(networkModel, "networkModel");
        AnalyticsEvent create = eventFactory.create(AnalyticsEventType.TPN_FETCH_FILL);
        Constants.AdType adType = mediationRequest.getAdType();
        AnalyticsEvent createCachedAd = CachedAdFactory.createCachedAd(adType, "mediationRequest.adType", mediationRequest, this, create, adType);
        createCachedAd.adInstance = buildNetworkInfo(networkModel);
        createCachedAd.params = createRequestInfo(mediationRequest);
        createCachedAd.privacy = privacyParamsFactory.createConsentState();
        createCachedAd.put("latency", Long.valueOf(latency));
        createCachedAd.put("cached", Boolean.valueOf(isAdCached));
        createCachedAd.put("age", Long.valueOf(screenAge));
        createCachedAd.put("ecpm", Double.valueOf(networkModel.ecpm));
        createCachedAd.put("tmn_timeout", Integer.valueOf(networkModel.getTmnTimeout()));
        EventTracker.dispatch(blockingEventSender, createCachedAd, "event", createCachedAd, false);
    }

    /**
     * Reports TPN_FETCH_NOFILL with the same fields as the fill report except ecpm.
     */
    public final void reportTpnFetchNoFill(MediationRequest mediationRequest, NetworkModel networkModel, long latency, boolean isAdCached, long screenAge, String errorMessage) {
        Intrinsics.checkNotNullParameter(mediationRequest, "mediationRequest");
        Intrinsics.checkNotNullParameter(networkModel, "networkModel");
        AnalyticsEvent create = eventFactory.create(AnalyticsEventType.TPN_FETCH_NOFILL);
        Constants.AdType adType = mediationRequest.getAdType();
        AnalyticsEvent createCachedAd = CachedAdFactory.createCachedAd(adType, "mediationRequest.adType", mediationRequest, this, create, adType);
        createCachedAd.adInstance = buildNetworkInfo(networkModel);
        createCachedAd.params = createRequestInfo(mediationRequest);
        createCachedAd.privacy = privacyParamsFactory.createConsentState();
        createCachedAd.put("latency", Long.valueOf(latency));
        createCachedAd.put("cached", Boolean.valueOf(isAdCached));
        createCachedAd.put("age", Long.valueOf(screenAge));
        createCachedAd.put("tmn_timeout", Integer.valueOf(networkModel.getTmnTimeout()));
        // error_message is added only when the message has text, otherwise the key is left out.
        if (errorMessage != null && !TextUtils.isEmpty(errorMessage)) {
            createCachedAd.put("error_message", (Object) errorMessage);
        }
        EventTracker.dispatch(blockingEventSender, createCachedAd, "event", createCachedAd, false);
    }

    /**
     * Reports TPN_FETCH_TIMEOUT; no age is recorded, only latency, TMN timeout and the cached
     * flag.
     */
    public final void reportTpnFetchTimeout(MediationRequest mediationRequest, NetworkModel networkModel, long latency, boolean isAdCached) {
        Intrinsics.checkNotNullParameter(mediationRequest, "mediationRequest");
        Intrinsics.checkNotNullParameter(networkModel, "networkModel");
        AnalyticsEvent create = eventFactory.create(AnalyticsEventType.TPN_FETCH_TIMEOUT);
        Constants.AdType adType = mediationRequest.getAdType();
        AnalyticsEvent createCachedAd = CachedAdFactory.createCachedAd(adType, "mediationRequest.adType", mediationRequest, this, create, adType);
        createCachedAd.adInstance = buildNetworkInfo(networkModel);
        createCachedAd.params = createRequestInfo(mediationRequest);
        createCachedAd.privacy = privacyParamsFactory.createConsentState();
        createCachedAd.put("latency", Long.valueOf(latency));
        createCachedAd.put("tmn_timeout", Integer.valueOf(networkModel.getTmnTimeout()));
        createCachedAd.put("cached", Boolean.valueOf(isAdCached));
        EventTracker.dispatch(blockingEventSender, createCachedAd, "event", createCachedAd, false);
    }

    /**
     * Reports TPN_FETCH_ADAPTER_NOT_STARTED, using the start error's description as error_message.
     */
    public final void reportTpnAdapterNotStarted(MediationRequest mediationRequest, NetworkModel networkModel, AdapterStartError adapterStartError) {
        Intrinsics.checkNotNullParameter(mediationRequest, "mediationRequest");
        Intrinsics.checkNotNullParameter(networkModel, "networkModel");
        Intrinsics.checkNotNullParameter(adapterStartError, "reason");
        AnalyticsEvent create = eventFactory.create(AnalyticsEventType.TPN_FETCH_ADAPTER_NOT_STARTED);
        Constants.AdType adType = mediationRequest.getAdType();
        AnalyticsEvent createCachedAd = CachedAdFactory.createCachedAd(adType, "mediationRequest.adType", mediationRequest, this, create, adType);
        createCachedAd.adInstance = buildNetworkInfo(networkModel);
        createCachedAd.params = createRequestInfo(mediationRequest);
        createCachedAd.privacy = privacyParamsFactory.createConsentState();
        createCachedAd.put("error_message", (Object) adapterStartError.description);
        EventTracker.dispatch(blockingEventSender, createCachedAd, "event", createCachedAd, false);
    }

    /**
     * Reports the metadata read from the shown ad with the adapter's version, in the way of
     * reportMissingMetadata.
     */
    public final void reportImpressionMetadata(PlacementShow placementShow, String marketingVersion, MetadataReport metadataReport) {
        // placementShow and metadataReport must be non-null since their fields are read directly;
        // a show without a winner gets the AdUnitConfig.DEFAULT placeholder instance.
        AnalyticsEvent create = eventFactory.create(AnalyticsEventType.SNOOPY_AD_IMPRESSION_METADATA);
        create.params = createRequestInfo(placementShow.placementRequestResult.getMediationRequest());
        create.adInstance = buildNetworkInfo(placementShow.getWinnerNetworkModel());
        create.responseHeaders = extractAuctionHeaders(placementShow.showTiming);
        // triggered_by is always "impression" here, as in reportMissingMetadata.
        create.put("triggered_by", (Object) "impression");
        create.put("network_version", (Object) marketingVersion);
        create.put("creative_id", (Object) metadataReport.creativeId);
        create.put("metadata", (Object) metadataReport.json);
        EventTracker.dispatch(blockingEventSender, create, "event", create, false);
    }

    /**
     * Reports SNOOPY_MISSING_METADATA with the reason's toString under reason, using the same
     * request, instance and header fields as reportImpressionMetadata.
     */
    public final void reportMissingMetadata(PlacementShow placementShow, MissingMetadataException.MissingMetadataReason missingMetadataReason) {
        Intrinsics.checkNotNullParameter(placementShow, "placementShow");
        Intrinsics.checkNotNullParameter(missingMetadataReason, "reason");
        AnalyticsEvent create = eventFactory.create(AnalyticsEventType.SNOOPY_MISSING_METADATA);
        create.params = createRequestInfo(placementShow.placementRequestResult.getMediationRequest());
        create.adInstance = buildNetworkInfo(placementShow.getWinnerNetworkModel());
        create.responseHeaders = extractAuctionHeaders(placementShow.showTiming);
        create.put("triggered_by", (Object) "impression");
        create.put("reason", (Object) missingMetadataReason.toString());
        EventTracker.dispatch(blockingEventSender, create, "event", create, false);
    }

    /**
     * Decides the auto_requesting_enabled key and returns the event built by copyWith$default with
     * that key added; callers keep decorating the returned event. Banner placements always get
     * UNDEFINED. Otherwise the default ad unit's source-type value wins, then the per-placement
     * override, and a value equal to the global setting is dropped. Example: no source value,
     * override false and global true give FALSE.
     */
    public final AnalyticsEvent addAutoRequestingFlag(AnalyticsEvent analyticsEvent, Constants.AdType adType, int placementId) {
        TriState triState;
        AutoRequestController value = autoRequestController.getValue();
        value.getClass();
        Intrinsics.checkNotNullParameter(adType, "adType");
        if (adType == Constants.AdType.BANNER) {
            triState = TriState.UNDEFINED;
        } else {
            // placementRetriever must return a placement for any non-banner id passed here, since
            // its default ad unit is read without a null check.
            Boolean block = value.placementRetriever.invoke(placementId).getDefaultAdUnit().sourceType.boolValue;
            if (block == null) {
                block = value.autoRequestOverrides.get(placementId);
            }
            // a setting equal to the global one is not reported
            if (Intrinsics.areEqual(block, Boolean.valueOf(value.globalAutoRequestEnabled.get()))) {
                block = null;
            }
            // With no source value and no override, or with one equal to the global setting, block
            // is null and the state is UNDEFINED.
            if (Intrinsics.areEqual(block, Boolean.TRUE)) {
                triState = TriState.TRUE;
            } else {
                triState = Intrinsics.areEqual(block, Boolean.FALSE) ? TriState.FALSE : TriState.UNDEFINED;
            }
        }
        AnalyticsEvent copyWith$default = AnalyticsEvent.copyWith$default(analyticsEvent, null, null, null, 1023);
        Boolean bool = triState.boolValue;
        // The key is written only when the chosen state's boolValue is non-null.
        if (bool != null) {
            copyWith$default.put("auto_requesting_enabled", Boolean.valueOf(bool.booleanValue()));
        }
        return copyWith$default;
    }

    /**
     * Passes copyWith$default an instance, request info and response headers: the network model's
     * description when one is given, else AdUnitIdParams with the ad unit's priority, so
     * adUnitConfig must be non-null on that path.
     */
    public static AnalyticsEvent withAuctionDetails(AnalyticsEvent analyticsEvent, NetworkModel networkModel, AdUnitConfig adUnitConfig, MediationRequest mediationRequest, AuctionData auctionData) {
        return AnalyticsEvent.copyWith$default(analyticsEvent, networkModel != null ? buildNetworkInfo(networkModel) : new AdUnitIdParams(adUnitConfig.priority), createRequestInfo(mediationRequest), extractAuctionHeaders(auctionData), 995);
    }

    /**
     * Reads five fixed X-IA header names from the auction response headers. Missing auction data
     * or a missing header map is replaced by an empty map, so every field comes out null instead
     * of the method failing. Lookups use these exact strings as map keys.
     */
    public static ResponseHeaders extractAuctionHeaders(AuctionData auctionData) {
        Map<String, String> headers;
        if (auctionData == null || (headers = auctionData.getHeaders()) == null) {
            headers = MapsKt.emptyMap();
        }
        return new ResponseHeaders(headers.get("X-IA-AdNetwork"), headers.get("X-IA-Adomain"), headers.get("X-IA-Campaign-ID"), headers.get("X-IA-Creative-ID"), headers.get("X-IA-Session"));
    }

    /**
     * Sets params and adInstance on the given event in place; with no network result the instance
     * is only the request result's priority.
     */
    public static void fillFromFillResult(AnalyticsEvent analyticsEvent, PlacementRequestResult placementRequestResult) {
        NetworkResult networkResult = placementRequestResult.getNetworkResult();
        TrackingParams adInstance = networkResult != null ? buildNetworkInfo(networkResult.getNetworkModel()) : new AdUnitIdParams(placementRequestResult.getPriority());
        analyticsEvent.params = createRequestInfo(placementRequestResult.getMediationRequest());
        analyticsEvent.adInstance = adInstance;
    }

    /**
     * Relies on withPlacementShowDetails returning the same event, so age and latency land on the
     * caller's object.
     */
    public static void addLatencyAndAge(AnalyticsEvent analyticsEvent, PlacementShow placementShow, long latency, long age) {
        AnalyticsEvent withDetails = withPlacementShowDetails(analyticsEvent, placementShow);
        withDetails.put("age", Long.valueOf(age));
        withDetails.put("latency", Long.valueOf(latency));
    }

    /**
     * Describes a network instance as ad unit id, network name, instance id, instance number and
     * ranking. A null model yields a placeholder built from AdUnitConfig.DEFAULT with no instance
     * number or ranking.
     */
    public static AdInstanceParams buildNetworkInfo(NetworkModel networkModel) {
        if (networkModel == null) {
            return new AdInstanceParams(AdUnitConfig.DEFAULT.priority, AdUnitConfig.DEFAULT.placementId, "", null, null);
        }
        Integer ranking = networkModel.ranking;
        // -1 means no ranking
        Integer num2 = ranking.intValue() != -1 ? ranking : null;
        // The instance number is kept when it is non-zero, or when networkType is 4 even with
        // number 0. For example, number 3 with any type gives 3, number 0 with type 4 gives 0, and
        // number 0 with another type gives null.
        NetworkModel networkModel2 = (networkModel.instanceNumber != 0 || networkModel.networkType == 4) ? networkModel : null;
        Integer num3 = networkModel2 != null ? Integer.valueOf(networkModel2.instanceNumber) : null;
        return new AdInstanceParams(networkModel.adUnitId, networkModel.getName(), networkModel.getInstanceId(), num3, num2);
    }

    /**
     * Same description and null handling as buildNetworkInfo plus the error message; the ranking
     * and instance-number rules are repeated here and in the AUCTION_REQUEST report, so a change
     * to one must be made in all three.
     */
    public static AdInstanceErrorParams buildNetworkInfoWithError(NetworkModel networkModel, String errorMessage) {
        if (networkModel == null) {
            return new AdInstanceErrorParams(AdUnitConfig.DEFAULT.priority, AdUnitConfig.DEFAULT.placementId, "", null, null, errorMessage);
        }
        Integer ranking = networkModel.ranking;
        Integer num = ranking.intValue() != -1 ? ranking : null;
        NetworkModel networkModel2 = (networkModel.instanceNumber != 0 || networkModel.networkType == 4) ? networkModel : null;
        Integer num2 = networkModel2 != null ? Integer.valueOf(networkModel2.instanceNumber) : null;
        return new AdInstanceErrorParams(networkModel.adUnitId, networkModel.getName(), networkModel.getInstanceId(), num2, num, errorMessage);
    }

    /**
     * Reports AUCTION_REQUEST after a waterfall audit. The winner's description repeats
     * buildNetworkInfo's rules inline; with no winner the instance holds only the audited ad
     * unit's priority with other fields null, not the DEFAULT placeholder. ecpm is the winner's
     * pricing value, including 0.0, or null when there is no winner, and fast_first_request comes
     * from the request.
     */
    @Override
    public final void notifyAdEvent(MediationRequest mediationRequest, long latency, Placement placement, WaterfallAuditResult auditResult, boolean fallback) {
        Intrinsics.checkNotNullParameter(mediationRequest, "mediationRequest");
        Intrinsics.checkNotNullParameter(placement, "placement");
        Intrinsics.checkNotNullParameter(auditResult, "auditResult");
        AdInstanceParams adInstanceParams = new AdInstanceParams(auditResult.adUnit.priority, null, null, null, null);
        NetworkResult networkResult = auditResult.winner;
        if (networkResult != null) {
            NetworkModel networkModel = networkResult.getNetworkModel();
            Integer ranking = networkModel.ranking;
            Integer num = ranking.intValue() != -1 ? ranking : null;
            NetworkModel networkModel2 = (networkModel.instanceNumber != 0 || networkModel.networkType == 4) ? networkModel : null;
            Integer num2 = networkModel2 != null ? Integer.valueOf(networkModel2.instanceNumber) : null;
            adInstanceParams = new AdInstanceParams(networkModel.adUnitId, networkModel.getName(), networkModel.getInstanceId(), num2, num);
        }
        AnalyticsEvent addAutoRequestingFlag = addAutoRequestingFlag(eventFactory.create(AnalyticsEventType.AUCTION_REQUEST), placement.getAdType(), placement.getId());
        addAutoRequestingFlag.params = createRequestInfo(mediationRequest);
        addAutoRequestingFlag.adInstance = adInstanceParams;
        addAutoRequestingFlag.privacy = privacyParamsFactory.createConsentState();
        addAutoRequestingFlag.put("latency", Long.valueOf(latency));
        addAutoRequestingFlag.put("fast_first_request", Boolean.valueOf(mediationRequest.isFastFirstRequest()));
        addAutoRequestingFlag.put("fallback", Boolean.valueOf(fallback));
        NetworkResult winnerResult = auditResult.winner;
        Double ecpm = winnerResult != null ? Double.valueOf(winnerResult.getPricingValue()) : null;
        addAutoRequestingFlag.put("ecpm", ecpm);
        EventTracker.dispatch(blockingEventSender, addAutoRequestingFlag, "event", addAutoRequestingFlag, false);
    }

    /**
     * The details screen of the placement was opened in the Test Suite.
     */
    public final void reportTestSuitePlacementScreenShown(int placementId, Constants.AdType adType) {
        // The request info carries only the numeric ad type and placement id, with no request or
        // session id and no banner fields, and hasFill is set to false after construction.
        AnalyticsEvent event = eventFactory.create(AnalyticsEventType.TEST_SUITE_PLACEMENT_SCREEN_SHOWN);
        RequestInfo placementData = new RequestInfo(null, null, AdTypeMapper.toId(adType), placementId, null, null);
        placementData.hasFill = false;
        event.params = placementData;
        EventTracker.dispatch(blockingEventSender, event, "event", event, false);
    }

    /**
     * The Test Suite requested the instance of the network from the network's screen.
     */
    @Override
    public final void reportTestSuiteRequestFromNetworkScreen(String networkName, String instanceId) {
        // Both network-screen reports share reportNetworkScreenEvent and differ only in the event
        // type passed.
        reportNetworkScreenEvent(AnalyticsEventType.TEST_SUITE_REQUEST_FROM_NETWORK_SCREEN, networkName, instanceId);
    }

    /**
     * The Test Suite showed the instance of the network from the network's screen.
     */
    @Override
    public final void reportTestSuiteShowFromNetworkScreen(String networkName, String instanceId) {
        reportNetworkScreenEvent(AnalyticsEventType.TEST_SUITE_SHOW_FROM_NETWORK_SCREEN, networkName, instanceId);
    }

    /**
     * Network-screen events carry only the network name and instance id, with no request info,
     * headers or consent state.
     */
    private void reportNetworkScreenEvent(AnalyticsEventType type, String networkName, String instanceId) {
        AnalyticsEvent event = eventFactory.create(type);
        event.adInstance = new NetworkInstanceInfo(networkName, instanceId);
        EventTracker.dispatch(blockingEventSender, event, "event", event, false);
    }

    /**
     * Returns the result's pricing value, mapping a null result and a value equal to 0.0 both to
     * null; for example 1.25 stays 1.25 while 0.0 becomes null.
     */
    public static Double getPricingValueOrNull(NetworkResult networkResult) {
        Double valueOf = networkResult != null ? Double.valueOf(networkResult.getPricingValue()) : null;
        if (valueOf == null || Intrinsics.areEqual(valueOf, 0.0d)) {
            return null;
        }
        return valueOf;
    }
}
