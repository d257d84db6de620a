/*
 * A Kotlin function reference to BannerView.bannerAutoRetry that is exposed as a two-argument
 * function. Invoking it with an ActivityProvider and a MediationRequest asks the view's display
 * controller to show the banner on the current foreground activity. When there is no foreground
 * activity, it instead registers a BannerActivityListener that carries the same view and request.
 * It always returns Unit.
 */
package com.fyber.ads;

import android.app.Activity;

import com.fyber.fairbid.ads.banner.internal.BannerView;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.request.MediationRequest;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class BannerAutoRetryFunction extends FunctionReferenceImpl implements Function2 {
    public BannerAutoRetryFunction(Object receiver) {
        // Arity 2, with the BannerView as the bound receiver. The name and the JVM descriptor
        // identify the referenced method.
        super(2,
                receiver,
                BannerView.class,
                "bannerAutoRetry",
                "bannerAutoRetry(Lcom/fyber/fairbid/internal/ActivityProvider;Lcom/fyber/fairbid/mediation/request/MediationRequest;)V",
                0);
    }

    // Shows the banner on the foreground activity, or waits for the next resumed one.
    @Override
    public final Object invoke(Object p1, Object p2) {
        ActivityProvider activityProvider = (ActivityProvider) p1;
        MediationRequest request = (MediationRequest) p2;
        Intrinsics.checkNotNullParameter(activityProvider, "p0");
        Intrinsics.checkNotNullParameter(request, "p1");
        // The receiver must be the BannerView passed to the constructor; any other type would fail
        // this cast.
        BannerView bannerView = (BannerView) this.receiver;
        bannerView.getClass();
        Activity foregroundActivity = activityProvider.getForegroundActivity();
        if (foregroundActivity != null) {
            bannerView.displayController.showBanner(foregroundActivity, request);
        } else {
            Logger.warn("The foreground activity was null. Waiting for a new resumed activity to show the banner.");
            // The pending request travels with the listener, so the same request can be shown when
            // an activity resumes.
            activityProvider.addActivityListener(new BannerActivityListener(bannerView, request));
        }
        return Unit.INSTANCE;
    }
}
