/*
 * Waits for a non-null activity from an ActivityProvider, then removes itself from the provider's
 * listener set and asks the banner view's display controller to show the banner for the stored
 * request.
 */
package com.fyber.ads;

import android.app.Activity;

import com.fyber.fairbid.ads.banner.internal.BannerView;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.ContextReference;
import com.fyber.fairbid.mediation.request.MediationRequest;

import kotlin.jvm.internal.Intrinsics;

public final class BannerActivityListener implements ActivityProvider.ActivityListener {

    public final BannerView bannerView;
    public final MediationRequest request;

    public BannerActivityListener(BannerView bannerView, MediationRequest request) {
        this.bannerView = bannerView;
        this.request = request;
    }

    @Override
    public final void onActivityChanged(ActivityProvider activityProvider, Activity activity) {
        Intrinsics.checkNotNullParameter(activityProvider, "activityProvider");

        // A null activity is ignored and the listener stays registered, so it is called again on
        // the next change.
        if (activity == null) {
            return;
        }

        // one-shot listener: unregister before handing the activity to the banner
        ContextReference reference = (ContextReference) activityProvider;
        // The cast above requires a ContextReference provider; any other ActivityProvider
        // implementation fails with ClassCastException.
        Intrinsics.checkNotNullParameter(this, "l");
        reference.activityListeners.remove(this);

        bannerView.displayController.showBanner(activity, request);
    }
}
