/*
 * Wraps an ironSource demand-only banner layout for one instance id. The constructor creates the
 * layout eagerly from the current foreground activity, with a size chosen by screen class.
 * isAvailable then checks whether the layout holds a banner view, and show hands the layout and
 * instance id to the display stream. The onLoad and onFetchError hooks only log, and onClick logs
 * and also forwards the click to adDisplay.
 */
package com.fyber.ads;

import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.Logger;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout;

public final class IronSourceCachedBannerAd extends CachedAdBase2 {
    public final String instanceId;
    public final AuxiliaryInstanceHolder adapterConfig;
    public final ActivityProvider activityProvider;
    public final AdDisplay adDisplay;
    public final ISDemandOnlyBannerLayout bannerLayout;

    public IronSourceCachedBannerAd(String instance, ActivityProvider activityProvider, DeviceScreen screenUtils, AdDisplay adDisplay) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(instance, "instance");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activityProvider, "activityProvider");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(screenUtils, "screenUtils");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adDisplay, "adDisplay");
        this.instanceId = instance;
        this.activityProvider = activityProvider;
        this.adDisplay = adDisplay;

        // Holds a reference to the shared AuxiliaryInstanceHolder singleton rather than to a
        // per-ad object.
        this.adapterConfig = AuxiliaryInstanceHolder.INSTANCE;

        // Creating the layout here ties it to whichever activity is in the foreground when the ad
        // is constructed.
        ISDemandOnlyBannerLayout createdBannerLayout = IronSource.createBannerForDemandOnly(activityProvider.getForegroundActivity(), resolveBannerSize(screenUtils));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(createdBannerLayout, "createBannerForDemandOnl\u2026eScreenSize(screenUtils))");
        this.bannerLayout = createdBannerLayout;
    }

    public static ISBannerSize resolveBannerSize(DeviceScreen screenUtils) {
        ISBannerSize iSBannerSize;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(screenUtils, "screenUtils");
        // Large screens get the SMART size, and all other screens get the fixed BANNER size.
        if (screenUtils.isLargeScreen()) {
            iSBannerSize = ISBannerSize.SMART;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(iSBannerSize, "{\n            ISBannerSize.SMART\n        }");
        } else {
            iSBannerSize = ISBannerSize.BANNER;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(iSBannerSize, "{\n            ISBannerSize.BANNER\n        }");
        }
        return iSBannerSize;
    }

    @Override
    public final boolean isAvailable() {
        Logger.debug("IronSourceCachedBannerAd - isAvailable " + (this.bannerLayout.getBannerView() != null));
        // The ad counts as available once the SDK has attached a banner view to the layout.
        return this.bannerLayout.getBannerView() != null;
    }

    @Override
    public AdDisplay show() {
        Logger.debug("IronSourceCachedBannerAd - show() called");
        AdDisplay display = this.adDisplay;

        // Every call sends a DisplayResult wrapping the layout and instance id, leaving placement
        // of the view to whoever receives the event.
        display.displayEventStream.sendEvent(new DisplayResult(new IronSourceDisplayResult(this.bannerLayout, this.instanceId)));

        return display;
    }

    public final void onLoad() {
        Logger.debug("IronSourceCachedBannerAd - onLoad() called");
    }

    public final void onFetchError(String errorMessage) {
        Logger.debug("IronSourceCachedBannerAd - onFetchError() called - " + errorMessage);
    }

    public final void onClick() {
        Logger.debug("IronSourceCachedBannerAd - onClick() called");
        // A click is forwarded as TRUE on the click stream to the listeners of this display.
        this.adDisplay.clickEventStream.sendEvent(Boolean.TRUE);
    }
}
