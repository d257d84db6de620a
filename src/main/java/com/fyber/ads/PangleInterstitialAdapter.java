/*
 * Wraps a loaded Pangle interstitial so the mediation layer can show it. A non-null ad field
 * inherited from AbstractAd marks the adapter as available. show() attaches an interaction
 * listener and then hands the actual display to the UI executor, along with the foreground
 * activity. Each failed precondition reports NOT_READY on the same AdDisplay that is returned, so
 * callers always get one object to observe.
 */
package com.fyber.ads;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.fyber.fairbid.adtransparency.interceptors.pangle.PangleInterceptor;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.Constants;

import java.util.concurrent.ExecutorService;

import kotlin.jvm.internal.Intrinsics;

/**
 * The Pangle's implementation for the {@link AbstractAd} that provides Interstitial support.
 */
public final class PangleInterstitialAdapter extends AbstractAd<PAGInterstitialAd> implements TypedCachedAd {

    public final String adapterName;
    public final SharedInstance2 pangleInterstitial;

    public PangleInterstitialAdapter(
            String instanceId,
            Context context,
            ActivityProvider activityProvider,
            ExecutorService uiExecutorService,
            PangleInterceptor metadataProvider,
            SharedInstance2 pangleInterstitial
    ) {
        super(instanceId, context, activityProvider, uiExecutorService, metadataProvider, Constants.AdType.INTERSTITIAL);

        Intrinsics.checkNotNullParameter(instanceId, "instanceId");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(activityProvider, "activityProvider");
        Intrinsics.checkNotNullParameter(uiExecutorService, "uiExecutorService");
        Intrinsics.checkNotNullParameter(metadataProvider, "metadataProvider");
        Intrinsics.checkNotNullParameter(pangleInterstitial, "pangleInterstitial");

        this.pangleInterstitial = pangleInterstitial;
        // Fixed name returned as the log tag.
        adapterName = "PangleInterstitialAdapter";
    }

    @Override
    public AdDisplay show() {
        // Three checks run in order: an ad is loaded, a foreground activity exists, and the ad is
        // still non-null when read into a local. Failing any of them sends NOT_READY.
        if (isAvailable()) {
            Activity activityRef = activityProvider.getForegroundActivity();
            if (activityRef != null) {
                // Copying the field into a local gives the lambda a reference that cannot change
                // if the field is reassigned before the UI executor runs it.
                PAGInterstitialAd ad = this.ad;
                if (ad != null) {
                    // The listener is attached here, on the calling thread, before the show task
                    // is queued, so it is in place when the ad is shown.
                    ad.setAdInteractionListener(new PangleInterstitialListener(this));
                    // Showing runs on the UI executor, so show() may return before the ad appears.
                    uiExecutor.execute(
                            () -> showAd(ad, activityRef)
                    );
                } else {
                    adDisplay.displayEventStream.sendEvent(DisplayResult.NOT_READY);
                }
            } else {
                adDisplay.displayEventStream.sendEvent(DisplayResult.NOT_READY);
            }
        } else {
            adDisplay.displayEventStream.sendEvent(DisplayResult.NOT_READY);
        }
        // Returned on every path; on failure, NOT_READY has already been sent before the caller
        // receives it.
        return adDisplay;
    }

    @Override
    public String getLogTag() {
        return adapterName;
    }

    @Override
    public boolean isAvailable() {
        return ad != null;
    }

    /**
     * Runs inside the UI-executor task; the check rejects a null ad before the Pangle SDK is
     * called.
     */
    public static final void showAd(PAGInterstitialAd ad, Activity activity) {
        Intrinsics.checkNotNullParameter(ad, "$ad");

        ad.show(activity);
    }
}
