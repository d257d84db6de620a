package com.fyber.ads;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.fyber.fairbid.adtransparency.interceptors.pangle.PangleInterceptor;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;

import java.util.concurrent.ExecutorService;

import kotlin.jvm.internal.Intrinsics;

/**
 * The Pangle's implementation for the {@link AbstractAd} that provides Rewarded support. The load
 * listener stores the loaded ad in rewardedAd and completes fetchResultFuture.
 */
public final class PangleRewardedAdapter extends AbstractAd<PAGRewardedAd> implements TypedCachedAd {

    public final SettableFuture<DisplayableFetchResult> fetchResultFuture;
    public PAGRewardedAd rewardedAd;

    public PangleRewardedAdapter(String instanceId, Context context, ActivityProvider activityProvider,
                                 ExecutorService uiExecutorService, PangleInterceptor metadataProvider) {
        super(instanceId, context, activityProvider, uiExecutorService, metadataProvider, Constants.AdType.REWARDED);
        Intrinsics.checkNotNullParameter(instanceId, "instanceId");
        this.fetchResultFuture = loadFuture;
    }

    @Override
    public String getLogTag() {
        return "PangleRewardedAdapter";
    }

    @Override
    public boolean isAvailable() {
        return rewardedAd != null;
    }

    /**
     * Without an ad or a foreground activity NOT_READY is sent; otherwise the ad is shown on the UI
     * executor with this adapter's listener.
     */
    @Override
    public AdDisplay show() {
        PAGRewardedAd ad = this.rewardedAd;
        Activity activity = activityProvider.getForegroundActivity();
        if (ad == null || activity == null) {
            adDisplay.displayEventStream.sendEvent(DisplayResult.NOT_READY);
            return adDisplay;
        }
        ad.setAdInteractionListener(new PangleRewardedListener(this));
        uiExecutor.execute(() -> ad.show(activity));
        return adDisplay;
    }

    public void onFetchFailure(FetchFailure fetchFailure) {
        onLoadError(fetchFailure);
    }

    public void onShown() {
        notifyShown();
    }

    public void onClick() {
        sendClick();
    }

    public void onRewardEarned() {
        adDisplay.rewardListener.set(true);
    }

    /**
     * A close without an earned reward settles the reward as false; close is signalled last.
     */
    public void onClose() {
        if (!adDisplay.rewardListener.isDone()) {
            adDisplay.rewardListener.set(false);
        }
        notifyClosed();
    }
}
