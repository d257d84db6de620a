// Stand-in for Verve/HyBid's net.pubnative.lite.sdk.interstitial.HyBidInterstitialAd, written from the SDK core's callers.
package net.pubnative.lite.sdk.interstitial;

import android.content.Context;

public class HyBidInterstitialAd {
    public interface Listener {
        void onInterstitialLoaded();

        void onInterstitialLoadFailed(Throwable error);

        void onInterstitialImpression();

        void onInterstitialDismissed();

        void onInterstitialClick();
    }

    private final Context context;
    private final String appToken;
    private final String zoneId;
    private final Listener listener;

    public HyBidInterstitialAd(Context context, String zoneId, Listener listener) {
        this(context, null, zoneId, listener);
    }

    public HyBidInterstitialAd(Context context, String appToken, String zoneId, Listener listener) {
        this.context = context;
        this.appToken = appToken;
        this.zoneId = zoneId;
        this.listener = listener;
    }
}
