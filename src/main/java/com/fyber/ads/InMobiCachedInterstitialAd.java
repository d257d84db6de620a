/*
 * Wraps an InMobi interstitial that is loaded from PMN markup and shown through a shared
 * AdDisplay. loadPmn builds the interstitial with a listener that completes the caller's fetch
 * future, and stores it only after load has been issued. isAvailable and show rely on that stored
 * instance and its readiness. show either reports NOT_READY synchronously or hands the real show
 * call to the UI executor, and returns the same AdDisplay in both cases.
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

public final class InMobiCachedInterstitialAd extends AbstractCachedInterstitialAd {
    public final long placementId;
    public final Context context;
    public final Map<String, String> cpraExtra;
    public final ExecutorService uiExecutor;
    public final AdDisplay adDisplay;
    public final String logTag;

    public InMobiInterstitial interstitial;
    public InMobiInterstitialListener adListener;

    public InMobiCachedInterstitialAd(long placementId, Context context, LinkedHashMap cpraExtra, ExecutorService uiExecutor, AdDisplay adDisplay) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cpraExtra, "cpraExtra");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(uiExecutor, "uiExecutor");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adDisplay, "adDisplay");

        this.placementId = placementId;
        this.context = context;
        this.cpraExtra = cpraExtra;
        this.uiExecutor = uiExecutor;
        this.adDisplay = adDisplay;

        // The placement id in the log tag lets log lines from several instances be told apart; for
        // example, placement 123 gives "InMobiCachedInterstitialAd (123)".
        this.logTag = "InMobiCachedInterstitialAd (" + this.placementId + ")";
    }

    public final void loadPmn(PMNAd pmnAd, SettableFuture<DisplayableFetchResult> fetchResult) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pmnAd, "pmnAd");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fetchResult, "fetchResult");

        Logger.debug(logTag + " - loadPmn() called. PMN = " + pmnAd);
        // The listener is replaced on every call and is created before the markup check, so it
        // exists even when the fetch fails early.
        this.adListener = new InMobiInterstitialListener(this, fetchResult);

        String markup = pmnAd.getMarkup();
        // Null or empty markup fails the fetch future with an INTERNAL failure and leaves any
        // earlier interstitial in place.
        if (markup == null || markup.length() == 0) {
            Logger.debug(logTag + " - markup is null.");
            FetchFailure error = new FetchFailure(RequestFailure.INTERNAL, "PMN markup is null");
            fetchResult.set(new DisplayableFetchResult(error));
            return;
        }

        InMobiInterstitial interstitial = new InMobiInterstitial(this.context, this.placementId, this.adListener);
        // The default extras are merged with the CPRA extras, and on a duplicate key the CPRA
        // value wins because Kotlin's map plus lets the right-hand map override.
        interstitial.setExtras(kotlin.collections.MapsKt.plus(CpraKeys.defaultExtras, this.cpraExtra));

        interstitial.setListener(this.adListener);

        // The markup is handed to the SDK as UTF-8 bytes.
        byte[] bytes = pmnAd.getMarkup().getBytes(kotlin.text.Charsets.UTF_8);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
        interstitial.load(bytes);

        // The interstitial is assigned only after load is issued, so isAvailable stays false until
        // a load has started and the SDK reports it ready.
        this.interstitial = interstitial;
    }

    @Override
    public boolean isAvailable() {
        InMobiInterstitial interstitial = this.interstitial;
        if (interstitial == null) {
            return false;
        }

        return interstitial.isReady();
    }

    @Override
    public AdDisplay show() {
        Logger.debug(this.logTag + " - show() called");

        AdDisplay adDisplay = this.adDisplay;

        if (!isAvailable()) {
            adDisplay.displayEventStream.sendEvent(DisplayResult.NOT_READY);
        } else {
            // Showing runs on the UI executor, so the display outcome arrives through adDisplay
            // events rather than through this return value.
            this.uiExecutor.execute(() -> showInterstitial(InMobiCachedInterstitialAd.this));
        }

        return adDisplay;
    }

    public static final void showInterstitial(InMobiCachedInterstitialAd instance) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(instance, "this$0");
        InMobiInterstitial interstitial = instance.interstitial;
        kotlin.Unit unit;
        if (interstitial != null) {
            interstitial.show();
            unit = kotlin.Unit.INSTANCE;
        } else {
            unit = null;
        }
        // The interstitial is re-read on the executor thread, and if it is null there, only an
        // error is logged and no display event is sent.
        if (unit == null) {
            Logger.error("InMobiCachedInterstitialAd - Interstitial ad was not loaded");
        }
    }
}
