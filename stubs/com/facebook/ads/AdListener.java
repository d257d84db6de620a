// Stand-in for Meta Audience Network's com.facebook.ads.AdListener, written from the SDK core's callers.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
