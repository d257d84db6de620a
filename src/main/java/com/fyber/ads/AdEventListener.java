package com.fyber.ads;

import android.app.Activity;

import com.fyber.fairbid.ads.banner.BannerOptions;
import com.fyber.fairbid.mediation.request.MediationRequest;

/**
 * Only the request events receive objects. Later events identify the ad by an integer id.
 */
public interface AdEventListener {
    void onAdRequest(Activity activity, MediationRequest mediationRequest);

    void onBannerRequest(BannerOptions bannerOptions, Activity activity, int impressionId);

    void onAdLoadResult(int impressionId);

    void onAdDismissed(int openLogsId);

    void onAdClicked(int clickLogsRequestId);

}
