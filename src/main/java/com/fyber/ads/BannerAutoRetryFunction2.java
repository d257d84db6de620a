/*
 * Kotlin function reference bound to a BannerView receiver that stands for its
 * bannerAutoRetry(ActivityProvider, MediationRequest) method, so the retry can be passed around as
 * a two-argument function.
 */
package com.fyber.ads;

import android.app.Activity;

import com.fyber.fairbid.ads.banner.internal.BannerView;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.request.MediationRequest;

public final class BannerAutoRetryFunction2 extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function2 {
    public BannerAutoRetryFunction2(Object obj) {
        super(2, obj, BannerView.class, "bannerAutoRetry", "bannerAutoRetry(Lcom/fyber/fairbid/internal/ActivityProvider;Lcom/fyber/fairbid/mediation/request/MediationRequest;)V", 0);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ActivityProvider activityProvider = (ActivityProvider) obj;
        MediationRequest mediationRequest = (MediationRequest) obj2;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activityProvider, "p0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mediationRequest, "p1");
        BannerView bannerView = (BannerView) this.receiver;
        int i = BannerView.classInitFlag;
        bannerView.getClass();
        // When an activity is in the foreground the banner is shown at once; otherwise a
        // BannerActivityListener holding the view and request is registered, so the banner can be
        // shown after a new activity resumes.
        Activity foregroundActivity = activityProvider.getForegroundActivity();
        if (foregroundActivity != null) {
            bannerView.displayController.showBanner(foregroundActivity, mediationRequest);
        } else {
            Logger.warn("The foreground activity was null. Waiting for a new resumed activity to show the banner.");
            activityProvider.addActivityListener(new BannerActivityListener(bannerView, mediationRequest));
        }
        // Returns Unit because the Function2 contract needs a value and the retry produces no
        // result.
        return kotlin.Unit.INSTANCE;
    }
}
