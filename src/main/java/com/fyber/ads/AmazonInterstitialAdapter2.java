/*
 * Interstitial APS adapter that passes every constructor argument unchanged to its parent and
 * overrides only the listener it creates and the name it reports for logging.
 */
package com.fyber.ads;

import android.content.Context;

import com.amazon.device.ads.DTBAdInterstitialListener;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;

import java.util.concurrent.ExecutorService;

public final class AmazonInterstitialAdapter2 extends ApsInterstitialAdapter {

    public AmazonInterstitialAdapter2(double bidPrice, String bidInfo, SettableFuture<DisplayableFetchResult> fetchFuture, ExecutorService uiThreadExecutorService, Context context, ActivityProvider activityProvider, Placeholder apsApiWrapper, AdDisplay adDisplay) {
        super(bidPrice, bidInfo, fetchFuture, uiThreadExecutorService, context, activityProvider, apsApiWrapper, adDisplay);
    }

    /**
     * Each call builds a new wrapper bound to this adapter, so the wrapper's events are routed
     * back through this instance.
     */
    @Override
    public final DTBAdInterstitialListener createListener() {
        return new RewardedAdapterWrapper(this);
    }

    @Override
    public final String getLogName() {
        return "AmazonRewardedAdapter";
    }
}
