/*
 * Receives banner load, show and click events, each with the affected BannerView.
 */
package com.fyber.ads;

import android.app.Activity;

import com.fyber.fairbid.ads.banner.internal.BannerView;

public interface BannerCallback2 {
    void onAdLoaded(BannerView bannerView);

    void onAdShown(BannerView bannerView, Activity activity);

    void onAdClicked(BannerView bannerView);
}
