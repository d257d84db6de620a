/*
 * Runs as the callback that DisplayManager.showPlacement invokes right after handing the winner to
 * PlacementShow. It publishes a display event and asks DisplayManager to await the display. For
 * banners it also arms the first-event timeout and forwards the first display result to the
 * caller's callback. When the ad-displayed future completes with true, it writes a row to
 * past_impressions in the impressions store's SQLite database and records on the mediation request
 * whether the insert succeeded. Refreshed banners additionally send a BANNER_REFRESH_SUCCESS
 * analytics event with pricing, user and fallback details.
 */
package com.fyber.ads;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.NetworkResult;
import com.fyber.fairbid.mediation.display.NetworkModel;
import com.fyber.fairbid.mediation.request.MediationRequest;
import com.fyber.fairbid.user.UserInfo;

import java.util.Date;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class ShowAction extends Lambda<Unit> implements Function2<AdDisplay, NetworkResult, Unit> {
    public final Constants.AdType adType;
    public final DisplayManager displayManager;
    public final PlacementShow placementShow;
    public final MediationRequest mediationRequest;
    public final int placementId;
    /**
     * May be null when showPlacement was called from show; the notify step checks it before use.
     */
    public final Function3<DisplayResult, PlacementShow, AdDisplay, Unit> onDisplayResultAction;
    public final PlacementRequestResult placementRequestResult;

    public ShowAction(Constants.AdType adType, DisplayManager displayManager, PlacementShow placementShow, MediationRequest mediationRequest, int placementId, Function3<? super DisplayResult, ? super PlacementShow, ? super AdDisplay, Unit> q, PlacementRequestResult placementRequestResult) {
        super(2);
        this.adType = adType;
        this.displayManager = displayManager;
        this.placementShow = placementShow;
        this.mediationRequest = mediationRequest;
        this.placementId = placementId;
        this.onDisplayResultAction = (Function3<DisplayResult, PlacementShow, AdDisplay, Unit>) q;
        this.placementRequestResult = placementRequestResult;
    }

    @Override
    public Unit invoke(AdDisplay adDisplay, NetworkResult networkResult) {
        this.onDisplayStarted(adDisplay, networkResult);
        return Unit.INSTANCE;
    }

    public void onDisplayStarted(AdDisplay adDisplay, NetworkResult networkResult) {
        // For banners, watchFirstEvent runs before this listener is added. Both act on the first
        // event of the same display event stream.
        if (this.adType == Constants.AdType.BANNER) {
            this.displayManager.watchFirstEvent(adDisplay, this.adType);
            SettableFuture<DisplayResult> settableFuture = adDisplay.displayEventStream.getFirstEventFuture();
            DisplayManager displayManager = this.displayManager;
            SettableFuture.Listener<DisplayResult> listener = (data, t) -> ShowAction.onDisplayStarted$notifyDisplayResult(this.onDisplayResultAction, this.placementShow, adDisplay, data, t);
            ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = displayManager.executor;
            settableFuture.addListener(listener, scheduledThreadPoolExecutor);
        }
        // The display event is published for every ad type, before any listener below has fired.
        this.displayManager.lifecycleEvents.events.sendEvent(new AdEvents.DisplayEvent(this.placementShow, adDisplay));
        DisplayManager displayManager = this.displayManager;
        displayManager.awaitDisplayResult(displayManager.placementsHandler, this.mediationRequest, adDisplay, this.adType, this.placementId);
        // Impression recording waits on the ad-displayed future alone, independent of the
        // activity-started future that awaitDisplayResult also waits for.
        adDisplay.adDisplayedListener.addListener((data, t) -> ShowAction.onDisplayStarted$recordImpression(networkResult, this.displayManager, this.placementId, this.mediationRequest, this.adType, this.placementRequestResult, data, t), this.displayManager.executor);
    }

    public static void onDisplayStarted$notifyDisplayResult(Function3<DisplayResult, PlacementShow, AdDisplay, Unit> onDisplayResultAction,
            PlacementShow placementShow, AdDisplay adDisplay, DisplayResult result, Throwable error) {
        // A failed first-event future gives a null result, so the callback is skipped. It is also
        // skipped when no callback was supplied.
        if (result != null && onDisplayResultAction != null) {
            onDisplayResultAction.invoke(result, placementShow, adDisplay);
        }
    }

    public static void onDisplayStarted$recordImpression(NetworkResult winner, DisplayManager displayManager, int placementId,
            MediationRequest mediationRequest, Constants.AdType adType, PlacementRequestResult placementRequestResult,
            Boolean displayed, Throwable error) {
        // Only an exact TRUE records an impression; false, or null from a failed future, skips
        // everything below.
        if (Boolean.TRUE.equals(displayed)) {
            NetworkModel networkModel = winner.getNetworkModel();
            ImpressionsStore impressionsStore = displayManager.impressionsStore;
            int adUnitId = networkModel.adUnitId;
            // The network_id column is filled with the model's instance number.
            int networkId = networkModel.instanceNumber;
            long insert;
            // Stores the impression; -1 when the insert failed
            synchronized (impressionsStore) {
                SQLiteDatabase database = null;
                try {
                    database = impressionsStore.dbHelper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("placement_id", Integer.valueOf(placementId));
                    values.put("ad_unit_id", Integer.valueOf(adUnitId));
                    values.put("network_id", Integer.valueOf(networkId));
                    // The stored timestamp is in whole seconds: for example, 5500 ms becomes 5.
                    values.put("timestamp", Long.valueOf(new Date().getTime() / 1000L));
                    // SQLiteDatabase.insert returns the new row id, or -1 on error. Both caught
                    // exception types map to -1 as well.
                    insert = database.insert("past_impressions", null, values);
                } catch (SQLiteException e) {
                    Logger.error("SQLiteException when inserting in the database", e);
                    insert = -1L;
                } catch (RuntimeException e) {
                    Logger.error("RuntimeException when inserting in the database", e);
                    insert = -1L;
                } finally {
                    if (database != null) {
                        database.close();
                    }
                }
            }
            // The check is greater than 0, so -1 from a failed or caught insert marks the
            // impression store as not updated.
            mediationRequest.setImpressionStoreUpdated(insert > 0L);
            // Only refreshed banners report BANNER_REFRESH_SUCCESS, and only after the impression
            // was handled.
            if (mediationRequest.isRefresh() && Constants.AdType.BANNER == adType) {
                TestSuiteAnalytics reporter = displayManager.analyticsReporter;
                AnalyticsEvent baseEvent = reporter.eventFactory.create(AnalyticsEventType.BANNER_REFRESH_SUCCESS);
                Constants.AdType requestAdType = mediationRequest.getAdType();
                AnalyticsEvent event = CachedAdFactory.createCachedAd(requestAdType, "mediationRequest.adType",
                        mediationRequest, reporter, baseEvent, requestAdType);
                event.params = TestSuiteAnalytics.createRequestInfo(mediationRequest);
                event.adInstance = TestSuiteAnalytics.buildNetworkInfo(winner.getNetworkModel());
                event.responseHeaders = TestSuiteAnalytics.extractAuctionHeaders(placementRequestResult.getAuctionData());
                Integer refreshInterval = mediationRequest.getBannerRefreshInterval();
                event.put("refresh_interval", refreshInterval);
                Double ecpm = TestSuiteAnalytics.getPricingValueOrNull(winner);
                event.put("ecpm", ecpm);
                String userId = UserInfo.getUserId();
                event.put("user_id", userId);
                PlacementRequestResult.FallbackInfo fallbackInfo = placementRequestResult.getFallbackInfo();
                // Without fallback info, fallback is false and both the name and the reason are
                // null. Otherwise the reason is the value of the source, when one is set.
                Boolean isFallback = fallbackInfo != null ? fallbackInfo.fallback : false;
                event.put("fallback", isFallback);
                String fallbackName = fallbackInfo != null ? fallbackInfo.name : null;
                event.put("fallback_name", fallbackName);
                Object fallbackReason = null;
                if (fallbackInfo != null) {
                    AuctionSource reason = fallbackInfo.source;
                    if (reason != null) {
                        fallbackReason = reason.value;
                    }
                }
                event.put("fallback_reason", fallbackReason);
                EventTracker.dispatch(reporter.blockingEventSender, event, "event", event, false);
            }
        }
    }
}
