/*
 * Listens for ad events and, after a successful display of a filled placement, waits for the ad's
 * metadata and forwards it to the MediationEventReporter, or forwards the reason it is missing.
 * onEvent narrows the event step by step: display type, non-error result, a winner, a display
 * object, a winning network model, and a pooled adapter that has an interceptor and transparency
 * enabled for the ad type. A missing step ends the call with at most a debug log and no report.
 * Otherwise it blocks the calling thread for up to ten seconds on the display's metadata future,
 * which callbacks such as ApplovinMetadataCallback complete.
 */
package com.fyber.ads;

import android.util.Log;

import com.fyber.fairbid.adtransparency.common.MissingMetadataException;
import com.fyber.fairbid.adtransparency.interceptors.MetadataReport;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.EventStream;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;
import com.fyber.fairbid.mediation.adapter.AdapterPool;
import com.fyber.fairbid.mediation.display.NetworkModel;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class AdTransparencyEventReporter implements EventStream.EventListener {
    public final MediationEventReporter analyticsReporter;
    public final AdapterPool adapterPool;

    public AdTransparencyEventReporter(MediationEventReporter mediationEventReporter, AdapterPool adapterPool) {
        this.analyticsReporter = mediationEventReporter;
        this.adapterPool = adapterPool;
    }

    @Override
    public final void onEvent(Object obj) {
        NetworkAdapter adapter;
        AdEvents.AdEvent adEvent = (AdEvents.AdEvent) obj;
        // Only events of type 1 are handled, and they are cast to DisplayEvent; any other type is
        // ignored.
        if (adEvent.eventType() == 1) {
            AdEvents.DisplayEvent displayEvent = (AdEvents.DisplayEvent) adEvent;
            if (!displayEvent.isErrorResult) {
                final PlacementShow placementShow = displayEvent.source;
                AdDisplay adDisplay = displayEvent.adDisplay;
                if (placementShow.winnerResult != null) {
                    if (adDisplay == null) {
                        Logger.debug("AdTransparencyEventReporter - Ad metadata not being reported because the the ad display was not successful");
                        return;
                    }
                    final NetworkModel winnerNetworkModel = placementShow.getWinnerNetworkModel();
                    if (winnerNetworkModel == null) {
                        return;
                    }
                    // The lookup holds the pool's monitor, so it cannot interleave with other code
                    // that locks the same pool.
                    synchronized (this.adapterPool) {
                        adapter = this.adapterPool.getAdapter(winnerNetworkModel.getName(), true);
                    }
                    if (adapter == null) {
                        return;
                    }
                    // The version is read before the interceptor checks and is passed on as the
                    // version string of the impression report.
                    final String marketingVersion = adapter.getMarketingVersion();
                    if (adapter.getInterceptor() == null) {
                        String message = "Network " + winnerNetworkModel.getName() + " does not support snooping";
                        if (SnoopyLogger.enabled) {
                            Log.d("Snoopy", message);
                        }
                        return;
                    }
                    // Ad transparency is enabled per ad type of the network.
                    if (!adapter.isAdTransparencyEnabledFor(placementShow.getAdType())) {
                        String message = "Snooping not enabled for " + winnerNetworkModel.getName();
                        if (SnoopyLogger.enabled) {
                            Log.d("Snoopy", message);
                        }
                        return;
                    }
                    try {
                        // Waits at most 10000 ms. A success value goes to
                        // reportImpressionMetadata, and a MissingMetadataException failure reports
                        // its own reason. Any other failure throws IllegalArgumentException, which
                        // the generic catch below turns into the unknown reason. A timeout reports
                        // the read-timeout reason.
                        Object result = adDisplay.reportAdMetadataListener.get(10000L, TimeUnit.MILLISECONDS);
                        Object value = ((kotlin.p) result).a();
                        if (kotlin.p.a(value)) {
                            reportImpressionMetadata(placementShow, marketingVersion, (MetadataReport) value);
                        }
                        Throwable error = kotlin.p.c(value);
                        if (error != null) {
                            MissingMetadataException missingMetadataException = error instanceof MissingMetadataException ? (MissingMetadataException) error : null;
                            if (missingMetadataException != null) {
                                Logger.debug("AdTransparencyEventReporter - Ad metadata not being reported because of the following error:\n" + missingMetadataException);
                                this.analyticsReporter.reportMissingMetadata(placementShow, missingMetadataException.getReason());
                                return;
                            }
                            throw new IllegalArgumentException("Unexpected exception value, should be MissingMetadataException, got " + kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(error.getClass()).getSimpleName());
                        }
                    } catch (TimeoutException e) {
                        Logger.debug("AdTransparencyEventReporter - Ad metadata not being reported because of the timeout while waiting for it:\n" + e);
                        MissingMetadataException metadataReadTimeoutException = MissingMetadataException.Companion.getMetadataReadTimeoutException();
                        this.analyticsReporter.reportMissingMetadata(placementShow, metadataReadTimeoutException.getReason());
                    } catch (Exception e) {
                        Logger.debug("AdTransparencyEventReporter - Ad metadata not being reported because of the following error:\n" + e);
                        MissingMetadataException unknownException = MissingMetadataException.Companion.getUnknownException();
                        this.analyticsReporter.reportMissingMetadata(placementShow, unknownException.getReason());
                    }
                } else {
                    Logger.debug("AdTransparencyEventReporter - Ad metadata not being reported because the waterfall doesn't have a fill");
                }
            }
        }
    }

    /**
     * An empty report is treated as missing metadata with the unknown reason, so this method
     * passes only non-empty reports on to the analytics reporter.
     */
    public final void reportImpressionMetadata(PlacementShow placementShow, String str, MetadataReport metadataReport) {
        if (metadataReport.isEmpty()) {
            Logger.debug("AdTransparencyEventReporter - Ad metadata not being reported because it's empty");
            MissingMetadataException unknownException = MissingMetadataException.Companion.getUnknownException();
            this.analyticsReporter.reportMissingMetadata(placementShow, unknownException.getReason());
            return;
        }
        this.analyticsReporter.reportImpressionMetadata(placementShow, str, metadataReport);
    }
}
