package com.fyber.ads;

import android.content.Context;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.fyber.fairbid.adtransparency.interceptors.pangle.PangleInterceptor;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;

import java.util.concurrent.ExecutorService;

/**
 * The Pangle's implementation for the {@link AbstractAd} that provides Banner support. The load
 * listener stores the loaded banner in bannerAd and completes fetchResult.
 */
public final class PangleBannerAdapter extends AbstractAd<PAGBannerAd> implements TypedCachedAd {

    public final SettableFuture<DisplayableFetchResult> fetchResult;
    public PAGBannerAd bannerAd;

    public PangleBannerAdapter(String instanceId, Context context, ActivityProvider activityProvider,
                               ExecutorService uiExecutorService, PangleInterceptor metadataProvider) {
        super(instanceId, context, activityProvider, uiExecutorService, metadataProvider, Constants.AdType.BANNER);
        this.fetchResult = loadFuture;
    }

    @Override
    public String getLogTag() {
        return "PangleBannerAdapter";
    }

    @Override
    public boolean isAvailable() {
        return bannerAd != null;
    }

    /**
     * Hands the loaded banner to the SDK in a wrapper, with this adapter's listener attached.
     */
    @Override
    public AdDisplay show() {
        PAGBannerAd ad = this.bannerAd;
        if (ad == null) {
            adDisplay.displayEventStream.sendEvent(DisplayResult.NOT_READY);
            return adDisplay;
        }
        ad.setAdInteractionListener(new PangleBannerListener(this));
        adDisplay.displayEventStream.sendEvent(new DisplayResult(new PangleBannerWrapper(ad)));
        return adDisplay;
    }

    public void reportClick() {
        sendClick();
    }
}
