/*
 * Loads a banner from server-supplied markup and later hands it to the display pipeline as a
 * wrapped view. loadPmn must run first: it builds the banner inside a sized frame, attaches a
 * listener that is given this object and the fetch future, and starts the load. When the markup is
 * missing it fails the future at once instead. show then wraps the stored banner and frame and
 * emits a display result on the shared AdDisplay, while onClick forwards clicks to the same
 * AdDisplay. Every loadPmn call returns the single future created at construction.
 */
package com.fyber.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.common.lifecycle.EventStream;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.CachedAd;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.fyber.fairbid.sdk.ads.PMNAd;
import com.inmobi.ads.InMobiBanner;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class InMobiCachedBannerAd implements CachedAd {
    public final AdDisplay adDisplay;
    public InMobiBannerListener adListener;
    /**
     * Set only on the markup path of loadPmn; while it is null, show reports not-ready.
     */
    public InMobiBanner banner;
    public FrameLayout bannerFrame;
    public final Map<String, String> cpraExtra;
    public final Context context;
    /**
     * Created once per instance, so repeated loadPmn calls return the same future.
     */
    public final SettableFuture<DisplayableFetchResult> future;
    public final long placementId;
    public final DeviceScreen screenUtils;

    public InMobiCachedBannerAd(long placementId, Context context, DeviceScreen screenUtils, LinkedHashMap cpraExtra, AdDisplay adDisplay) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(screenUtils, "screenUtils");
        Intrinsics.checkNotNullParameter(cpraExtra, "cpraExtra");
        Intrinsics.checkNotNullParameter(adDisplay, "adDisplay");
        this.placementId = placementId;
        this.context = context;
        this.screenUtils = screenUtils;
        this.cpraExtra = cpraExtra;
        this.adDisplay = adDisplay;
        SettableFuture<DisplayableFetchResult> settableFutureCreate = SettableFuture.create();
        Intrinsics.checkNotNullExpressionValue(settableFutureCreate, "create()");
        this.future = settableFutureCreate;
    }

    @Override // com.fyber.fairbid.mediation.abstr.CachedAd
    public final boolean isAvailable() {
        return true;
    }

    @Override // com.fyber.fairbid.mediation.abstr.CachedAd
    public final AdDisplay show() {
        Logger.debug("InMobiCachedBannerAd - onShow() called");
        InMobiBanner inMobiBanner = this.banner;
        Unit unit = null;
        // The banner and the frame are assigned in the same branch of loadPmn, so a present banner
        // implies the frame exists and the uninitialized-property throw is not reached.
        if (inMobiBanner != null) {
            FrameLayout frameLayout = this.bannerFrame;
            if (frameLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bannerFrame");
                frameLayout = null;
            }
            InMobiBannerWrapper bannerWrapper = new InMobiBannerWrapper(inMobiBanner, frameLayout);
            DisplayResult displayResult = new DisplayResult(bannerWrapper);
            this.adDisplay.displayEventStream.sendEvent(displayResult);
            unit = Unit.INSTANCE;
        }
        // Reached when show runs before loadPmn, or after loadPmn failed on missing markup; the
        // stream gets a NOT_READY error with an internal failure reason.
        if (unit == null) {
            EventStream<DisplayResult> eventStream = this.adDisplay.displayEventStream;
            DisplayResult.Companion companion = DisplayResult.Companion;
            DisplayResult.ErrorType errorType = DisplayResult.ErrorType.NOT_READY;
            RequestFailure requestFailure = RequestFailure.INTERNAL;
            eventStream.sendEvent(new DisplayResult(new DisplayResult.Error(errorType, "Error when showing", requestFailure)));
        }
        return this.adDisplay;
    }

    public final SettableFuture<DisplayableFetchResult> loadPmn(PMNAd pmnAd) {
        Intrinsics.checkNotNullParameter(pmnAd, "pmnAd");
        Logger.debug("InMobiCachedBannerAd - loadPmn() called. PMN = " + pmnAd);
        // The listener is stored before any branch, so it exists even when the markup check fails.
        InMobiBannerListener inMobiBannerListener = new InMobiBannerListener(this, this.future);
        Intrinsics.checkNotNullParameter(inMobiBannerListener, "<set-?>");
        this.adListener = inMobiBannerListener;
        String markup = pmnAd.getMarkup();
        // Null and empty markup are treated alike: the future completes immediately with an
        // internal fetch failure and no view is created.
        if (markup == null || markup.length() == 0) {
            Logger.debug("InMobiCachedBannerAd - markup is null.");
            this.future.set(new DisplayableFetchResult(new FetchFailure(RequestFailure.INTERNAL, "PMN markup is null")));
        } else {
            FrameLayout frameLayout = new FrameLayout(this.context);
            Intrinsics.checkNotNullParameter(frameLayout, "<set-?>");
            this.bannerFrame = frameLayout;
            Map<String, String> extras = CpraKeys.defaultExtras;
            DeviceScreen screenUtils = this.screenUtils;
            Intrinsics.checkNotNullParameter(screenUtils, "screenUtils");
            FrameLayout.LayoutParams layoutParams;
            // Leaderboard size on tablets, standard banner size otherwise
            if (screenUtils.isLargeScreen()) {
                Intrinsics.checkNotNullParameter(screenUtils, "screenUtils");
                layoutParams = new FrameLayout.LayoutParams(screenUtils.dpToPx(728), screenUtils.dpToPx(90));
            } else {
                Intrinsics.checkNotNullParameter(screenUtils, "screenUtils");
                layoutParams = new FrameLayout.LayoutParams(screenUtils.dpToPx(320), screenUtils.dpToPx(50));
            }
            InMobiBanner inMobiBanner = new InMobiBanner(this.context, this.placementId);
            FrameLayout frameLayout2 = this.bannerFrame;
            if (frameLayout2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bannerFrame");
                frameLayout2 = null;
            }
            frameLayout2.addView(inMobiBanner, layoutParams);
            // Partner extras are merged over the defaults; on a duplicate key the value from
            // cpraExtra wins, since it is the right-hand map of Kotlin's plus.
            inMobiBanner.setExtras(MapsKt.plus(CpraKeys.defaultExtras, this.cpraExtra));
            // Automatic refresh is disabled, so the banner is loaded only by the explicit load
            // call below.
            inMobiBanner.setEnableAutoRefresh(false);
            InMobiBannerListener inMobiBannerListener2 = this.adListener;
            if (inMobiBannerListener2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adListener");
                inMobiBannerListener2 = null;
            }
            // The listener is attached before load so that load callbacks reach it.
            inMobiBanner.setListener(inMobiBannerListener2);
            this.banner = inMobiBanner;
            // The markup is read again from pmnAd and encoded as UTF-8 bytes, the form this load
            // overload takes.
            byte[] bytes = pmnAd.getMarkup().getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
            inMobiBanner.load(bytes);
        }
        return this.future;
    }

    public final void onClick() {
        Logger.debug("InMobiCachedBannerAd - onClick() triggered");
        // Each click emits TRUE on the click stream; no deduplication is done here.
        this.adDisplay.clickEventStream.sendEvent(Boolean.TRUE);
    }
}
