/*
 * Declares the banner lifecycle callbacks: showing from a mediation request or from options plus a
 * placement id, then refreshing, hiding and destroying by placement id.
 */
package com.fyber.ads;

import android.app.Activity;

import com.fyber.fairbid.ads.banner.BannerOptions;
import com.fyber.fairbid.mediation.request.MediationRequest;

public interface AdEventListener {
    void showBanner(Activity activity, MediationRequest mediationRequest);

    void showBanner(BannerOptions bannerOptions, Activity activity, int placementId);

    void refreshBanner(int placementId);

    void hideBanner(int placementId);

    void destroyBanner(int placementId);

}
