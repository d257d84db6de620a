/*
 * Loads and shows an APS interstitial for one bid: load() hands the work to the UI executor and
 * returns the fetch future at once, loadInterstitial builds a DTBAdInterstitial on the foreground
 * activity with a subclass-supplied listener and starts the fetch, and show() plays it or reports
 * NOT_READY. Subclasses supply the listener and the log label. The interstitial field is the state
 * that links the load path to the show path.
 */
package com.fyber.ads;

import android.app.Activity;
import android.content.Context;

import com.amazon.device.ads.DTBAdInterstitial;
import com.amazon.device.ads.DTBAdInterstitialListener;
import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.CachedAd;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;

import java.util.concurrent.ExecutorService;

public abstract class ApsInterstitialAdapter extends PendingFetch implements CachedAd {
    /**
     * Bid payload handed unchanged to fetchAd.
     */
    public final String bidInfo;
    /**
     * Null until loadInterstitial runs on the executor with a foreground activity; it is set right
     * after fetchAd is called, not when the fetch finishes.
     */
    public DTBAdInterstitial interstitial;
    public final ExecutorService uiExecutor;
    public final ActivityProvider activityProvider;
    public final Placeholder apsWrapper;
    public final AdDisplay adDisplay;

    public ApsInterstitialAdapter(double pricingValue, String bidInfo, SettableFuture<DisplayableFetchResult> future, ExecutorService executorService, Context context, ActivityProvider activityProvider, Placeholder apsApiWrapper, AdDisplay adDisplay) {
        super(pricingValue, future);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bidInfo, "bidInfo");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(future, "fetchFuture");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(executorService, "uiThreadExecutorService");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activityProvider, "activityProvider");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apsApiWrapper, "apsApiWrapper");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adDisplay, "adDisplay");
        this.bidInfo = bidInfo;
        this.uiExecutor = executorService;
        this.activityProvider = activityProvider;
        this.apsWrapper = apsApiWrapper;
        this.adDisplay = adDisplay;
    }

    public abstract DTBAdInterstitialListener createListener();

    public abstract String getLogName();

    /**
     * Returns fetchFuture without waiting; the load task runs later on uiExecutor, so the future
     * may still be unset here.
     */
    public final SettableFuture<DisplayableFetchResult> load() {
        Logger.debug(getLogName() + " - load() called");
        uiExecutor.execute(() -> loadInterstitial(this));
        return fetchFuture;
    }

    /**
     * This method completes fetchFuture only when there is no foreground activity, with an
     * INTERNAL failure; when an activity exists it leaves the future unset.
     */
    public static final void loadInterstitial(ApsInterstitialAdapter adapter) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adapter, "this$0");
        Activity foregroundActivity = adapter.activityProvider.getForegroundActivity();
        if (foregroundActivity != null) {
            // A new listener is created for each load, so each DTBAdInterstitial gets its own.
            DTBAdInterstitialListener listener = adapter.createListener();
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(foregroundActivity, "activity");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(listener, "listener");
            adapter.apsWrapper.getClass();
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(foregroundActivity, "activity");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(listener, "listener");
            DTBAdInterstitial interstitial = new DTBAdInterstitial(foregroundActivity, listener);
            interstitial.fetchAd(adapter.bidInfo);
            // Assigned after fetchAd, so isAvailable turns true as soon as the request starts,
            // even before any fill.
            adapter.interstitial = interstitial;
        } else {
            adapter.fetchFuture.set(new DisplayableFetchResult(new FetchFailure(RequestFailure.INTERNAL, "There's no foreground activity")));
        }
    }

    /**
     * Reports only that an interstitial object exists, not that its fetch succeeded.
     */
    @Override
    public boolean isAvailable() {
        return interstitial != null;
    }

    /**
     * Shows the loaded interstitial; its events reach adDisplay through the listener. Without one,
     * NOT_READY is sent.
     */
    @Override
    public AdDisplay show() {
        Logger.debug(getLogName() + " - show() called");
        // The same adDisplay is returned on both paths, so callers observe the outcome through its
        // event stream.
        if (interstitial != null) {
            interstitial.show();
        } else {
            adDisplay.displayEventStream.sendEvent(DisplayResult.NOT_READY);
        }
        return adDisplay;
    }
}
