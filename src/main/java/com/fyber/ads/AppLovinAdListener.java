/*
 * Forwards AppLovin banner load, display and click callbacks into the state of one
 * AppLovinBannerAdapter. A successful load completes the adapter's fetch future with a result
 * wrapping the adapter itself. A failed load completes that future with a fetch failure and also
 * pushes a request error onto the display event stream. Clicks send TRUE on the click event
 * stream, while the displayed and hidden callbacks only check their argument.
 */
package com.fyber.ads;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.fyber.fairbid.sdk.mediation.adapter.applovin.AppLovinAdapter;

public final class AppLovinAdListener implements AppLovinAdClickListener, AppLovinAdDisplayListener, AppLovinAdLoadListener {
    public final AppLovinBannerAdapter cachedAd;

    public AppLovinAdListener(final AppLovinBannerAdapter cachedAd) {
        // A null adapter fails here, at construction, rather than later inside an SDK callback.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cachedAd, "cachedAd");
        this.cachedAd = cachedAd;
    }

    @Override
    public void adClicked(AppLovinAd appLovinAd) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appLovinAd, "appLovinAd");
        AppLovinBannerAdapter appLovinBannerAdapter = cachedAd;
        appLovinBannerAdapter.adDisplay.clickEventStream.sendEvent(Boolean.TRUE);
    }

    @Override
    public void adDisplayed(AppLovinAd appLovinAd) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appLovinAd, "appLovinAd");
    }

    @Override
    public void adHidden(AppLovinAd appLovinAd) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appLovinAd, "appLovinAd");
    }

    @Override
    public void adReceived(AppLovinAd ad) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ad, "appLovinAd");
        AppLovinBannerAdapter bannerAdapter = cachedAd;
        // The result wraps the adapter, so whoever waits on the future gets this adapter back as
        // the fetched ad.
        bannerAdapter.fetchFuture.set(new DisplayableFetchResult(bannerAdapter));
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        AppLovinBannerAdapter bannerAdapter = cachedAd;
        SettableFuture<DisplayableFetchResult> fetchResult = bannerAdapter.fetchFuture;
        // The SDK error code is mapped twice from the same value, once for the fetch failure and
        // again for the display error.
        RequestFailure failure = AppLovinAdapter.ErrorMapping.toRequestFailure(errorCode);
        FetchFailure fetchFailure = new FetchFailure(failure, "Banner failed to load");
        fetchResult.set(new DisplayableFetchResult(fetchFailure));
        RequestFailure displayFailure = AppLovinAdapter.ErrorMapping.toRequestFailure(errorCode);
        // The error message is the mapped failure's string form, and the failure itself is
        // attached as well.
        DisplayResult.Error error = new DisplayResult.Error(DisplayResult.ErrorType.REQUEST_ERROR,
                displayFailure.toString(), displayFailure);
        bannerAdapter.adDisplay.displayEventStream.sendEvent(new DisplayResult(error));
    }
}
