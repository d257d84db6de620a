/*
 * Base for Unity Ads fullscreen cached ads: it holds the instance id, activity source, display
 * handle and metadata provider, and gates showing on an atomic ready flag. Subclasses supply the
 * log tag, the ad type and the show-completion callback, which show wraps in a
 * UnityFullscreenShowListener when it calls UnityAds.show. Every show call returns the same
 * AdDisplay held in the field, so callers learn the outcome through its event streams rather than
 * from the return value.
 */
package com.fyber.ads;

import android.app.Activity;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.adtransparency.interceptors.MetadataProvider;
import com.fyber.fairbid.adtransparency.interceptors.unityads.UnityAdsInterceptor;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.Logger;
import com.unity3d.ads.UnityAds;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class AbstractUnityAd extends CachedAdBaseAlt {

    public final String instanceId;
    public final ActivityProvider activityProvider;
    public final AdDisplay adDisplay;
    public final MetadataProvider metadataProvider;
    /**
     * Starts false in the constructor, so isAvailable reports false and show emits NOT_READY until
     * something sets it true.
     */
    public final AtomicBoolean ready;

    public AbstractUnityAd(UnityAdsInterceptor unityAdsMetadataProvider, AdDisplay adDisplay, ActivityProvider activityProvider, String id) {
        Intrinsics.checkNotNullParameter(id, "instanceId");
        Intrinsics.checkNotNullParameter(activityProvider, "activityProvider");
        Intrinsics.checkNotNullParameter(adDisplay, "adDisplay");
        Intrinsics.checkNotNullParameter(unityAdsMetadataProvider, "metadataProvider");
        this.instanceId = id;
        this.activityProvider = activityProvider;
        this.adDisplay = adDisplay;
        this.metadataProvider = unityAdsMetadataProvider;
        ready = new AtomicBoolean(false);
    }

    public abstract String getAdTag();

    public abstract Constants.AdType getAdType();

    public abstract Function1<UnityAds.UnityAdsShowCompletionState, Unit> getShowCallback();

    public final String getInstanceId() {
        return instanceId;
    }


    /**
     * Sets the shared AdDisplay's close listener to TRUE so whatever waits on it sees the ad as
     * closed.
     */
    public void onClose() {
        Logger.debug(getAdTag() + " - onClose() for instance id: " + instanceId + " triggered");
        this.adDisplay.closeListener.set(Boolean.TRUE);
    }

    @Override
    public final boolean isAvailable() {
        return ready.get();
    }

    @Override
    public final AdDisplay show() {
        Logger.debug(getAdTag() + " - show() triggered");

        AdDisplay adDisplay = this.adDisplay;

        // Three outcomes: ready with a foreground activity starts the Unity show; ready without
        // one emits an INTERNAL_ERROR result; not ready emits NOT_READY.
        if (ready.get()) {
            Activity activity = activityProvider.getForegroundActivity();
            // Stays null only when there is no foreground activity, and that null selects the
            // error event below.
            Unit result;
            if (activity != null) {
                UnityAds.show(activity, instanceId, new UnityFullscreenShowListener(this, getShowCallback()));
                result = Unit.INSTANCE;
            } else {
                result = null;
            }
            if (result == null) {
                adDisplay.displayEventStream.sendEvent(new DisplayResult(new DisplayResult.Error(DisplayResult.ErrorType.INTERNAL_ERROR, "There's no activity to start showing the ad", RequestFailure.INTERNAL)));
            }
        } else {
            this.adDisplay.displayEventStream.sendEvent(DisplayResult.NOT_READY);
        }

        return adDisplay;
    }
}
