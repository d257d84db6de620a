package com.fyber.fairbid.common.lifecycle;

import android.app.Activity;

import com.fyber.fairbid.adtransparency.interceptors.MetadataReport;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.ServiceLocator;

/**
 * What a show hands back: the streams and futures through which the ad reports its display,
 * clicks, close, reward, billable impression and metadata.
 */
public class AdDisplay {
    public final EventStream<DisplayResult> displayEventStream = EventStream.create();
    public final EventStream<Boolean> clickEventStream = EventStream.create();
    /**
     * Completes with true once the ad is on screen, false when it could not be shown.
     */
    public final SettableFuture<Boolean> adDisplayedListener = SettableFuture.create();
    /**
     * Completes with the name of the activity the ad started.
     */
    public final SettableFuture<String> activityStarted = SettableFuture.create();
    public final SettableFuture<Boolean> closeListener = SettableFuture.create();
    public final SettableFuture<Boolean> rewardListener = SettableFuture.create();
    public final SettableFuture<Boolean> billableImpressionListener = SettableFuture.create();
    public final SettableFuture<kotlin.p<MetadataReport>> reportAdMetadataListener = SettableFuture.create();

    public AdDisplay(Builder builder) {
        // The networks report display events only: the first one tells whether the ad made it on
        // screen, and a shown ad has started its activity, the one then in front.
        displayEventStream.getFirstEventFuture().addListener((result, error) -> {
            boolean shown = result != null && result.isSuccess();
            ActivityProvider activityProvider = ServiceLocator.INSTANCE.getContextReference();
            Activity activity = shown && activityProvider != null ? activityProvider.getForegroundActivity() : null;
            if (activity != null) {
                activityStarted.set(activity.getClass().getName());
            }
            adDisplayedListener.set(shown);
        }, Runnable::run);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * @return whether the network reports billable impressions through billableImpressionListener
     */
    public boolean supportsBillableImpressionCallback() {
        return false;
    }

    public EventStream<DisplayResult> getDisplayEventStream() {
        return displayEventStream;
    }

    public EventStream<Boolean> getClickEventStream() {
        return clickEventStream;
    }

    public static final class Builder {
        public AdDisplay build() {
            return new AdDisplay(this);
        }
    }
}
