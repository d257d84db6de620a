/*
 * Handles the outcome of opening the offer wall. A result intent is launched from the current
 * foreground activity, and an error is translated into an OfferWallError. Both paths report to the
 * OfferWallCloseCallback's analyticsReporter with its showStartTime, showOptions and this
 * callback's placement id, and then notify the listener held in its listenerRef. A successful open
 * first registers an OfferWallActivityInterceptor, then reports the open, then calls onShow, and
 * only then starts the activity.
 */
package com.fyber.ads;

import android.app.Activity;
import android.content.Intent;

import com.fyber.fairbid.ads.offerwall.OfferWallError;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.offerwall.OfferWallResultError;
import com.fyber.offerwall.OfferWallResultListener;

import kotlin.Unit;

public final class OfferWallOpenCallback implements OfferWallResultListener {

    public final String placementId;
    public final OfferWallConfig offerWallConfig;
    public final OfferWallCloseCallback offerWallAdapter;

    public OfferWallOpenCallback(OfferWallCloseCallback offerWallAdapter, String placementId, OfferWallConfig offerWallConfig) {
        this.offerWallAdapter = offerWallAdapter;
        this.placementId = placementId;
        this.offerWallConfig = offerWallConfig;
    }

    @Override
    public final void onIntentResult(Intent intent) {
        Unit result;
        // A missing intent or a missing EXTRA_REQUEST_ID extra both give an empty request id, so
        // analytics never receives null.
        String stringExtra = intent != null ? intent.getStringExtra("EXTRA_REQUEST_ID") : null;
        if (stringExtra == null) {
            stringExtra = "";
        }
        String requestId = stringExtra;
        Activity activity = this.offerWallConfig.activityProvider.getForegroundActivity();
        if (activity != null && intent != null) {
            OfferWallCloseCallback offerWallCloseCallback = this.offerWallAdapter;
            String placementId = this.placementId;
            ActivityProvider activityProvider = this.offerWallConfig.activityProvider;
            // The interceptor is registered before startActivity, so it is already in place when
            // the offer wall activity launches.
            activityProvider.registerActivityInterceptor(new OfferWallActivityInterceptor(placementId, offerWallCloseCallback, activityProvider));
            offerWallCloseCallback.analyticsReporter.onOfferWallOpened(offerWallCloseCallback.showStartTime, offerWallCloseCallback.showOptions, placementId, requestId);
            offerWallCloseCallback.listenerRef.get().onShow(placementId);
            activity.startActivity(intent);
            result = Unit.INSTANCE;
        } else {
            result = null;
        }
        // result is null when there was no foreground activity or no intent, and that case is reported as
        // NULL_CONTEXT_REFERENCE.
        if (result == null) {
            OfferWallCloseCallback offerWallCloseCallback2 = this.offerWallAdapter;
            String placementId2 = this.placementId;
            OfferWallError offerWallError2 = OfferWallError.NULL_CONTEXT_REFERENCE;
            offerWallCloseCallback2.analyticsReporter.onOfferWallOpenFailed(offerWallCloseCallback2.showStartTime, offerWallCloseCallback2.showOptions, placementId2, requestId, offerWallError2);
            offerWallCloseCallback2.listenerRef.get().onShowError(placementId2, offerWallError2);
        }
    }

    @Override
    public final void onErrorResult(OfferWallResultError error) {
        OfferWallCloseCallback offerWallCloseCallback = this.offerWallAdapter;
        String placementId = this.placementId;
        // A null error maps to index -1. Otherwise the error's ordinal is looked up in the
        // switch-map table to get the case index used below.
        int index = error == null ? -1 : OfferWallError.Factory.WhenMappings.$SwitchMap$com$fyber$offerwall$OfferWallResultError[error.ordinal()];
        // Index 1 gives DEVICE_NOT_SUPPORTED, 2 CONNECTION_ERROR, 3 SDK_NOT_STARTED, 4
        // NULL_CONTEXT_REFERENCE and 5 SECURITY_TOKEN_NOT_PROVIDED. Index 6, -1 or any other index
        // gives UNKNOWN_ERROR.
        OfferWallError offerWallError = index != 1 ? index != 2 ? index != 3 ? index != 4 ? index != 5 ? index != 6 ? OfferWallError.UNKNOWN_ERROR : OfferWallError.UNKNOWN_ERROR : OfferWallError.SECURITY_TOKEN_NOT_PROVIDED : OfferWallError.NULL_CONTEXT_REFERENCE : OfferWallError.SDK_NOT_STARTED : OfferWallError.CONNECTION_ERROR : OfferWallError.DEVICE_NOT_SUPPORTED;
        // No intent exists on this path, so the request id is reported as an empty string.
        offerWallCloseCallback.analyticsReporter.onOfferWallOpenFailed(offerWallCloseCallback.showStartTime, offerWallCloseCallback.showOptions, placementId, "", offerWallError);
        offerWallCloseCallback.listenerRef.get().onShowError(placementId, offerWallError);
    }
}
