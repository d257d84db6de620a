package com.fyber.ads;

import android.content.Context;

import com.bytedance.sdk.openadsdk.api.PangleAd;
import com.fyber.fairbid.adtransparency.common.MissingMetadataException;
import com.fyber.fairbid.adtransparency.interceptors.MetadataProvider;
import com.fyber.fairbid.adtransparency.interceptors.MetadataReport;
import com.fyber.fairbid.adtransparency.interceptors.MetadataStore;
import com.fyber.fairbid.adtransparency.interceptors.pangle.PangleInterceptor;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;

import java.util.concurrent.ExecutorService;

/**
 * Base for Pangle ads: reports clicks, display, ad metadata, closing and load errors.
 */
public abstract class AbstractAd<Ad extends PangleAd> {
    public final String instanceId;
    public final ActivityProvider activityProvider;
    public final ExecutorService uiExecutor;
    public final MetadataProvider metadataProvider;
    public final Constants.AdType adType;
    public final SettableFuture<DisplayableFetchResult> loadFuture;
    public final AdDisplay adDisplay;
    /**
     * Null until a subclass assigns the loaded ad.
     */
    public Ad ad;

    /**
     * @param instanceId the ID for the specific ad instance
     * @param context context
     * @param activityProvider activity provider
     * @param uiExecutor UI execution tasks
     * @param metadataProvider provider of the ad metadata
     * @param adType Ad type of the current partner instance
     */
    public AbstractAd(String instanceId, Context context,
                      ActivityProvider activityProvider,
                      ExecutorService uiExecutor, PangleInterceptor metadataProvider, Constants.AdType adType) {
        this.instanceId = instanceId;
        this.activityProvider = activityProvider;
        this.uiExecutor = uiExecutor;
        this.metadataProvider = metadataProvider;
        this.adType = adType;
        // One load future per instance. onLoadError completes it with a failure.
        SettableFuture<DisplayableFetchResult> create = SettableFuture.create();
        this.loadFuture = create;
        this.adDisplay = AdDisplayFactory.newAdDisplay("newBuilder().build()");
    }

    /**
     * Reports a click on the ad
     */
    public final void sendClick() {
        this.adDisplay.clickEventStream.sendEvent(Boolean.TRUE);
    }

    /**
     * Reports a successful display, then the ad's metadata
     */
    public final void notifyShown() {
        // Display success is sent before the metadata lookup starts, so the display event never
        // waits on metadata.
        this.adDisplay.displayEventStream.sendEvent(DisplayResult.SUCCESS);
        this.metadataProvider.getMetadataForInstance(this.adType, this.instanceId, new MetadataStore.MetadataCallback() {
            @Override
            public final void onError(MissingMetadataException error) {
                // Even on error, reportAdMetadataListener is completed, with a value built from
                // the exception, so anything waiting on it does not stay pending.
                Logger.debug(getLogTag() + " - " + error);
                SettableFuture<kotlin.p<MetadataReport>> reportAdMetadataListener = adDisplay.reportAdMetadataListener;
                reportAdMetadataListener.set(kotlin.p.g(kotlin.p.f(kotlin.ResultKt.createFailure(error))));
            }

            @Override
            public final void onSuccess(MetadataReport adMetadata) {
                SettableFuture<kotlin.p<MetadataReport>> reportAdMetadataListener = adDisplay.reportAdMetadataListener;
                // On success, the same future is completed with a value built from the report.
                reportAdMetadataListener.set(kotlin.p.g(kotlin.p.f(adMetadata)));
            }
        });
    }
    /**
     * Returns the log tag
     */
    public abstract String getLogTag();
    /**
     * Reports that the ad was closed
     */
    public final void notifyClosed() {
        this.adDisplay.closeListener.set(Boolean.TRUE);
    }
    /**
     * Fails the load with the given failure
     *
     * @param loadError partner error
     */
    public final void onLoadError(FetchFailure loadError) {
        // Only the error type is logged, not the message.
        Logger.warn(this.getLogTag() + " - onLoadError() called. Error: " + loadError.getErrorType());
        this.loadFuture.set(new DisplayableFetchResult(loadError));
    }
}
