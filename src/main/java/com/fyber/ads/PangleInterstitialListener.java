/*
 * Forwards a Pangle interstitial's callbacks to the PangleInterstitialAdapter: a click becomes
 * sendClick, a dismissal becomes notifyClosed and a show becomes notifyShown. It keeps no state
 * beyond the adapter reference.
 */
package com.fyber.ads;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;

public final class PangleInterstitialListener implements PAGInterstitialAdInteractionListener {

    public final PangleInterstitialAdapter adapter;

    public PangleInterstitialListener(PangleInterstitialAdapter pangleInterstitialAdapter) {
        this.adapter = pangleInterstitialAdapter;
    }

    @Override
    public final void onAdClicked() {
        this.adapter.sendClick();
    }

    @Override
    public final void onAdDismissed() {
        this.adapter.notifyClosed();
    }

    @Override
    public final void onAdShowed() {
        this.adapter.notifyShown();
    }
}
