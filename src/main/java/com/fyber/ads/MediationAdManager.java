/*
 * Contract for the component that runs mediation requests and manages fetched ads by ad type and
 * instance id. It covers starting and fetching requests, checking readiness, showing, caching and
 * removing ads, reporting losses, and reading impression data and cache counts.
 */
package com.fyber.ads;

import android.app.Activity;

import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.LossNotificationReason;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.mediation.request.MediationRequest;

import java.util.Set;

public interface MediationAdManager {

    void startRequest(MediationRequest request);

    SettableFuture fetchResult(MediationRequest request);

    SettableFuture fetchAd(MediationRequest request, kotlin.jvm.functions.Function2 onAdAvailable);

    void setMuted(boolean isMuted);

    void setActivity(Activity activity);

    void release();

    void notifyLoss(Constants.AdType adType, int instanceId, LossNotificationReason reason);

    boolean isAdReady(int instanceId, Constants.AdType adType);

    /**
     * The outcome of a show comes back through the returned future rather than as a direct result.
     */
    SettableFuture showAd(int instanceId, Constants.AdType adType);

    void cacheAds(Set<Integer> instanceIds, Constants.AdType adType);

    void removeFromCache(Set<Integer> instanceIds, Constants.AdType adType);

    ImpressionData getImpressionData(int instanceId, Constants.AdType adType);

    int getCachedCount(Constants.AdType adType);
}
