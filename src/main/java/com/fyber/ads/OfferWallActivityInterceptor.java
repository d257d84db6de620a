/*
 * Reports when the offer wall closes by watching activity lifecycle callbacks. onActivityCreated
 * records a request id from the launching intent's extras. When an OfferWallActivity is destroyed,
 * onActivityDestroyed completes loadResult with true and unregisters this interceptor. The
 * listener added in the constructor then runs onLoadComplete on the ServiceLocator executor, which
 * passes the placement id and the stored request id to the close callback.
 */
package com.fyber.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.fyber.ads.ofw.OfferWallActivity;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.ServiceLocator;
import com.fyber.utils.SdkLogger;

import kotlin.jvm.internal.Intrinsics;

/**
 * It is responsible for intercepting the Offerwall close events
 *
 */
public final class OfferWallActivityInterceptor extends ActivityLifecycleAdapter {

    public final String placementId;
    public final AbstractDispatcher offerWallListener;
    public final ActivityProvider activityProvider;
    public final SettableFuture<Boolean> loadResult;
    /**
     * Set only in onActivityCreated. It must be set before loadResult completes, or onLoadComplete
     * throws.
     */
    public String requestId;

    public OfferWallActivityInterceptor(String placementId, OfferWallCloseCallback ofwCallbackDispatcher, ActivityProvider activityProvider) {
        Intrinsics.checkNotNullParameter(ofwCallbackDispatcher, "ofwCallbackDispatcher");
        Intrinsics.checkNotNullParameter(activityProvider, "activityProvider");
        this.placementId = placementId;
        this.offerWallListener = ofwCallbackDispatcher;
        this.activityProvider = activityProvider;
        SettableFuture<Boolean> create = SettableFuture.create();
        Intrinsics.checkNotNullExpressionValue(create, "create()");
        this.loadResult = create;
        // The listener is registered here, so dispatch happens on the ServiceLocator executor and
        // never inside the lifecycle callback itself.
        loadResult.addListener((result, error) -> onLoadComplete(this, result, error), ServiceLocator.instance.getExecutor());
    }

    public static final void onLoadComplete(OfferWallActivityInterceptor offerWallActivityInterceptor, Boolean result, Throwable error) {
        Intrinsics.checkNotNullParameter(offerWallActivityInterceptor, "this$0");
        AbstractDispatcher abstractDispatcher = offerWallActivityInterceptor.offerWallListener;
        String placementId = offerWallActivityInterceptor.placementId;
        String requestId = offerWallActivityInterceptor.requestId;
        // The Kotlin intrinsic throws UninitializedPropertyAccessException, so the null assignment
        // after it is never reached and nothing is dispatched.
        if (requestId == null) {
            Intrinsics.throwUninitializedPropertyAccessException("requestId");
            requestId = null;
        }
        abstractDispatcher.dispatch(placementId, requestId);
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        String str;
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Runs for every activity created while this interceptor is registered, so each creation
        // overwrites requestId.
        Bundle extras = activity.getIntent().getExtras();
        if (extras != null) {
            str = extras.getString("EXTRA_REQUEST_ID");
        } else {
            str = null;
        }
        if (str == null) {
            SdkLogger.debug("OfferWallActivityInterceptor", "Unable to obtain the requestId from the activity, falling back to an empty value");
            // A missing extra or missing key becomes "", so requestId is never null once this
            // callback has run.
            str = "";
        }
        this.requestId = str;
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Canonical names are compared, not instanceof, so a subclass of OfferWallActivity does
        // not count as a close.
        if (Intrinsics.areEqual((Object) activity.getClass().getCanonicalName(), (Object) OfferWallActivity.class.getCanonicalName())) {
            this.loadResult.set(Boolean.TRUE);
            // Unregistering right after completion stops further lifecycle callbacks from reaching
            // this instance.
            this.activityProvider.unregisterLifecycleCallbacks((Application.ActivityLifecycleCallbacks) this);
        }
    }
}
