/*
 * Loads and shows an InMobi interstitial for a rewarded placement from PMN markup.
 * loadPMN$FairBidSDK_release stores a listener tied to the fetch future, then builds the
 * InMobiInterstitial with default plus CPRA extras. It loads the markup bytes and keeps the
 * instance in interstitial, and isAvailable then reflects that instance's readiness. show reports
 * NOT_READY at once when nothing is ready; otherwise it posts the show call to the UI executor and
 * returns the shared AdDisplay.
 */
package com.fyber.ads;

import android.content.Context;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.fyber.fairbid.sdk.ads.PMNAd;
import com.inmobi.ads.InMobiInterstitial;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class InMobiCachedRewardedAd extends AbstractCachedInterstitialAd {

    public final long placementId;
    public final Context context;
    public final Map<String, String> cpraExtras;
    public final ExecutorService uiExecutor;
    public final AdDisplay adDisplay;
    /**
     * Prefix for every log line; for example, placement id 42 gives InMobiCachedRewardedAd (42).
     */
    public final String logTag;
    /**
     * Null until a PMN load with non-empty markup runs.
     */
    public InMobiInterstitial interstitial;
    public InMobiInterstitialListener2 adListener;

    public InMobiCachedRewardedAd(
            long placementId,
            Context context,
            LinkedHashMap<String, String> cpraExtras,
            ExecutorService uiExecutor,
            AdDisplay adDisplay
    ) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(cpraExtras, "cpraExtra");
        Intrinsics.checkNotNullParameter(uiExecutor, "uiExecutor");
        Intrinsics.checkNotNullParameter(adDisplay, "adDisplay");
        this.placementId = placementId;
        this.context = context;
        this.cpraExtras = cpraExtras;
        this.uiExecutor = uiExecutor;
        this.adDisplay = adDisplay;
        this.logTag = "InMobiCachedRewardedAd (" + placementId + ')';
    }

    @Override
    public final boolean isAvailable() {
        // Copied into a local so the null check and isReady act on the same instance.
        InMobiInterstitial inMobiInterstitial = this.interstitial;
        if (inMobiInterstitial != null) {
            return inMobiInterstitial.isReady();
        }
        return false;
    }

    public final void loadPMN$FairBidSDK_release(PMNAd pmnAd, SettableFuture<DisplayableFetchResult> fetchResult) {
        Intrinsics.checkNotNullParameter(pmnAd, "pmnAd");
        Intrinsics.checkNotNullParameter(fetchResult, "fetchResult");
        Logger.debug(this.logTag + " - loadPmn() called. PMN = " + pmnAd);
        InMobiInterstitialListener2 inMobiInterstitialListener = new InMobiInterstitialListener2(this, fetchResult);
        Intrinsics.checkNotNullParameter(inMobiInterstitialListener, "<set-?>");
        // Stored before the markup check, so even the failure branch replaces any earlier
        // listener.
        this.adListener = inMobiInterstitialListener;
        String markup = pmnAd.getMarkup();
        if (markup != null && markup.length() != 0) {
            Context context = this.context;
            long placementId = this.placementId;
            InMobiInterstitialListener2 listener = this.adListener;
            // adListener was assigned just above, so these uninitialized-property branches cannot
            // be taken here.
            if (listener == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adListener");
                listener = null;
            }
            InMobiInterstitial inMobiInterstitial = new InMobiInterstitial(context, placementId, listener);
            // MapsKt.plus lets CPRA entries override defaultExtras entries that share a key.
            inMobiInterstitial.setExtras(MapsKt.plus(CpraKeys.defaultExtras, this.cpraExtras));
            InMobiInterstitialListener2 currentListener = this.adListener;
            if (currentListener == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adListener");
                currentListener = null;
            }
            inMobiInterstitial.setListener(currentListener);
            // The markup reaches load as its UTF-8 bytes.
            byte[] bytes = pmnAd.getMarkup().getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
            inMobiInterstitial.load(bytes);
            // Assigned only after load returns, so until then isAvailable still reports the
            // previous instance, or false if there was none.
            this.interstitial = inMobiInterstitial;
        } else {
            Logger.debug(this.logTag + " - markup is null.");
            fetchResult.set(new DisplayableFetchResult(new FetchFailure(RequestFailure.INTERNAL, "PMN markup is null")));
        }
    }

    @Override
    public final AdDisplay show() {
        Logger.debug(this.logTag + " - show() called");
        AdDisplay result = this.adDisplay;
        // NOT_READY is sent synchronously. Both branches return the same AdDisplay, so callers
        // subscribe to one object either way.
        if (!isAvailable()) {
            result.displayEventStream.sendEvent(DisplayResult.NOT_READY);
        } else {
            this.uiExecutor.execute(() -> {
                // Re-reads the field when the task runs; if it is null at that point, the problem
                // is logged instead of shown.
                InMobiInterstitial inMobiInterstitial = this.interstitial;
                if (inMobiInterstitial != null) {
                    inMobiInterstitial.show();
                } else {
                    Logger.error(this.logTag + " - Rewarded ad was not loaded");
                }
            });
        }
        return result;
    }
}
