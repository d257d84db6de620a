/*
 * Forwards banner interaction callbacks to a PangleBannerAdapter: a click is reported through the
 * adapter, a shown ad sets the billable impression flag, and a dismissal does nothing.
 */
package com.fyber.ads;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener;

public final class PangleBannerListener implements PAGBannerAdInteractionListener {
    public final PangleBannerAdapter adapter;

    public PangleBannerListener(PangleBannerAdapter pangleBannerAdapter) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pangleBannerAdapter, "pangleBannerAdapter");
        this.adapter = pangleBannerAdapter;
    }

    @Override // com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener
    public final void onAdClicked() {
        this.adapter.reportClick();
    }

    @Override // com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener
    public final void onAdDismissed() {
    }

    @Override // com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener
    public final void onAdShowed() {
        // Sets the adapter display's billable impression value to TRUE on every onAdShowed call.
        this.adapter.adDisplay.billableImpressionListener.set(Boolean.TRUE);
    }
}
