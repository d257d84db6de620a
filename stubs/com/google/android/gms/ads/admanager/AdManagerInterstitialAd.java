// Stand-in for Google Mobile Ads' com.google.android.gms.ads.admanager.AdManagerInterstitialAd, written from the SDK core's callers.
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/** An Ad Manager interstitial; it shows like any interstitial. */
public class AdManagerInterstitialAd extends InterstitialAd {
}
