/*
 * Gathers every AppLovin callback for one rewarded ad and reports them through that ad's fetch
 * future and display handles. Loading completes the fetch future either with the ad or with a
 * mapped failure. Showing sends display success and requests instance metadata, and clicks go to
 * the click stream. The two reward flags are written by separate playback callbacks and read
 * together when the ad is hidden, so the reward is decided at close.
 */
package com.fyber.ads;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.fyber.fairbid.sdk.mediation.adapter.applovin.AppLovinAdapter;

import java.util.Map;

public final class AppLovinRewardedListener implements AppLovinAdClickListener, AppLovinAdDisplayListener, AppLovinAdLoadListener, AppLovinAdRewardListener, AppLovinAdVideoPlaybackListener {

    public final AppLovinRewardedAd cachedRewardedAd;
    /**
     * Set by userRewardVerified and read in adHidden.
     */
    public boolean rewardVerified;
    /**
     * Holds the fullyWatched value from videoPlaybackEnded; it stays false if that callback never
     * runs before the ad is hidden.
     */
    public boolean videoFullyWatched;

    public AppLovinRewardedListener(AppLovinRewardedAd cachedRewardedAd) {
        this.cachedRewardedAd = cachedRewardedAd;
    }

    @Override // com.applovin.sdk.AppLovinAdRewardListener
    public final void userOverQuota(AppLovinAd appLovinAd, Map<String, String> responseExtras) {
    }

    @Override // com.applovin.sdk.AppLovinAdRewardListener
    public final void userRewardRejected(AppLovinAd appLovinAd, Map<String, String> map) {
        // A rejected reward settles the reward future as not granted at once, without waiting for
        // the ad to close.
        this.cachedRewardedAd.adDisplay.rewardListener.set(false);
    }

    @Override // com.applovin.sdk.AppLovinAdRewardListener
    public final void userRewardVerified(AppLovinAd appLovinAd, Map<String, String> map) {
        this.rewardVerified = true;
    }

    @Override // com.applovin.sdk.AppLovinAdRewardListener
    public final void validationRequestFailed(AppLovinAd appLovinAd, int responseCode) {
    }

    @Override // com.applovin.sdk.AppLovinAdLoadListener
    public final void adReceived(AppLovinAd appLovinAd) {
        AppLovinRewardedAd appLovinRewardedAd = this.cachedRewardedAd;
        appLovinRewardedAd.fetchFuture.set(new DisplayableFetchResult(appLovinRewardedAd));
    }

    @Override // com.applovin.sdk.AppLovinAdLoadListener
    public final void failedToReceiveAd(int errorCode) {
        SettableFuture<DisplayableFetchResult> fetchResult = this.cachedRewardedAd.fetchFuture;
        Object obj = FetchFailure.Companion;
        String str = AppLovinAdapter.TAG;
        // AppLovin's numeric error code is mapped to a mediation failure type, while the message
        // is the same for every code.
        RequestFailure requestFailure = AppLovinAdapter.ErrorMapping.toRequestFailure(errorCode);
        String message = "No ads available from Applovin";
        FetchFailure fetchFailure = new FetchFailure(requestFailure, message);
        fetchResult.set(new DisplayableFetchResult(fetchFailure));
    }

    @Override // com.applovin.sdk.AppLovinAdVideoPlaybackListener
    public final void videoPlaybackBegan(AppLovinAd appLovinAd) {
    }

    @Override // com.applovin.sdk.AppLovinAdVideoPlaybackListener
    public final void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
        this.videoFullyWatched = fullyWatched;
    }

    @Override // com.applovin.sdk.AppLovinAdClickListener
    public final void adClicked(AppLovinAd appLovinAd) {
        this.cachedRewardedAd.adDisplay.clickEventStream.sendEvent(true);
    }

    @Override // com.applovin.sdk.AppLovinAdDisplayListener
    public final void adDisplayed(AppLovinAd appLovinAd) {
        AppLovinRewardedAd appLovinRewardedAd = this.cachedRewardedAd;
        appLovinRewardedAd.adDisplay.displayEventStream.sendEvent(DisplayResult.SUCCESS);
        // The metadata lookup is keyed by the rewarded ad type and this ad's instance id, and its
        // callback is built around this ad.
        appLovinRewardedAd.metadataProvider.getMetadataForInstance(Constants.AdType.REWARDED, appLovinRewardedAd.instanceId, new ApplovinMetadataCallback2(appLovinRewardedAd));
    }

    @Override // com.applovin.sdk.AppLovinAdDisplayListener
    public final void adHidden(AppLovinAd appLovinAd) {
        AppLovinRewardedAd appLovinRewardedAd = this.cachedRewardedAd;
        // The reward is granted only when both flags are true. For example, a verified reward with
        // fullyWatched false gives false.
        appLovinRewardedAd.adDisplay.rewardListener.set(this.rewardVerified && this.videoFullyWatched);
        AppLovinRewardedAd appLovinRewardedAd2 = this.cachedRewardedAd;
        // If the reward future is still pending at this point, it is settled as false, so the
        // reward outcome is set before close is signalled.
        if (!appLovinRewardedAd2.adDisplay.rewardListener.isDone()) {
            appLovinRewardedAd2.adDisplay.rewardListener.set(false);
        }
        // Close is signalled last, after the reward outcome.
        appLovinRewardedAd2.adDisplay.closeListener.set(true);
    }
}
