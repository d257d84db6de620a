/*
 * Wraps a Mintegral banner view so it can be displayed through a shared AdDisplay. The constructor
 * fixes the banner size from the screen class. show combines the stored bannerView with the
 * current foreground activity into a MintegralDisplayResult event. isAvailable always answers
 * true, so readiness is decided in show, which sends a NOT_READY error event when either the view
 * or the activity is missing.
 */
package com.fyber.ads;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.adtransparency.interceptors.MetadataProvider;
import com.fyber.fairbid.adtransparency.interceptors.mintegral.MintegralInterceptor;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.Logger;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;

/**
 * Our own wrapper for Mintegral banner ads.
 */
public final class MintegralCachedBannerAd extends AbstractCachedBannerAd {
    public final String unitId;
    public final Context context;
    public final ActivityProvider activityProvider;
    public final DeviceScreen screenUtils;
    /**
     * Stored as a MetadataProvider, although the constructor only accepts a MintegralInterceptor.
     */
    public final MetadataProvider metadataProvider;
    public final AdDisplay adDisplay;
    public final BannerSize bannerSize;

    /**
     * Mutable and null until assigned; show treats a null view as not ready.
     */
    public MBBannerView bannerView;
    public FrameLayout bannerContainer;

    public MintegralCachedBannerAd(String unitId, Context context, ActivityProvider activityProvider,
                            DeviceScreen screenUtils, MintegralInterceptor metadataProvider,
                            AdDisplay adDisplay) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(unitId, "unitId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activityProvider, "activityProvider");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(screenUtils, "screenUtils");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(metadataProvider, "metadataProvider");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adDisplay, "adDisplay");

        this.unitId = unitId;
        this.context = context;
        this.activityProvider = activityProvider;
        this.screenUtils = screenUtils;
        this.metadataProvider = metadataProvider;
        this.adDisplay = adDisplay;

        // The first BannerSize argument is 3 on large screens and 4 otherwise, and both remaining
        // arguments are 0.
        this.bannerSize = new BannerSize(
                screenUtils.isLargeScreen() ? 3 : 4, 0, 0);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public AdDisplay show() {
        Logger.debug("MintegralCachedBannerAd - show() called");

        kotlin.Unit unit = null;
        MBBannerView bannerView = this.bannerView;
        Activity foregroundActivity = this.activityProvider.getForegroundActivity();
        // Both the banner view and a foreground activity are needed, and the activity is read
        // fresh on each show call.
        if (bannerView != null && foregroundActivity != null) {
            MintegralDisplayResult mintegralDisplay = new MintegralDisplayResult(bannerView, this.activityProvider, foregroundActivity);
            DisplayResult result = new DisplayResult(mintegralDisplay);
            adDisplay.displayEventStream.sendEvent(result);
            unit = kotlin.Unit.INSTANCE;
        }
        // unit stays null only when the success branch was skipped, which routes the failure to a
        // NOT_READY error with an INTERNAL request failure.
        if (unit == null) {
            adDisplay.displayEventStream.sendEvent(new DisplayResult(new DisplayResult.Error(
                    DisplayResult.ErrorType.NOT_READY,
                    "Error when showing",
                    RequestFailure.INTERNAL)));
        }

        // The same adDisplay is returned on success and on failure, and the outcome travels on its
        // display stream.
        return adDisplay;
    }
}
