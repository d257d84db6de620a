/*
 * Amazon-branded interstitial adapter that reuses all loading and display behaviour of
 * ApsInterstitialAdapter. It supplies only two things: the listener that the bid's interstitial
 * reports to, and the name used in logs. The constructor passes every argument unchanged to the
 * superclass, which handles the timeout, bid, fetch future, executors, context and display object.
 */
package com.fyber.ads;

import android.content.Context;

import com.amazon.device.ads.DTBAdInterstitialListener;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;

import java.util.concurrent.ExecutorService;

public final class AmazonInterstitialAdapter extends ApsInterstitialAdapter {

    public AmazonInterstitialAdapter(double timeout,
                                     String dtbBid,
                                     SettableFuture<DisplayableFetchResult> fetchResult,
                                     ExecutorService uiThreadExecutorService,
                                     Context applicationContext,
                                     ActivityProvider activityProvider,
                                     Placeholder apsAdWrapper,
                                     AdDisplay adDisplay) {
        super(timeout, dtbBid, fetchResult, uiThreadExecutorService,
                applicationContext, activityProvider, apsAdWrapper, adDisplay);
    }

    @Override
    public DTBAdInterstitialListener createListener() {
        // A new wrapper is built on each call and tied to this adapter, so interstitial callbacks
        // reach this instance.
        return new InterstitialAdapterWrapper(this);
    }

    @Override
    public String getLogName() {
        return "AmazonInterstitialAdapter";
    }
}
