/*
 * Holds one listener slot per ad format, interstitial, rewarded and banner, in a primary set and a
 * fallback set. Every slot is an AtomicReference that starts empty, so readers see null until a
 * listener is stored, and a listener can be swapped atomically across threads.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.banner.BannerListener;
import com.fyber.fairbid.ads.interstitial.InterstitialListener;
import com.fyber.fairbid.ads.rewarded.RewardedListener;

import java.util.concurrent.atomic.AtomicReference;

public final class ListenerHolder {
  public final AtomicReference<InterstitialListener> interstitialListener = new AtomicReference<>();
  public final AtomicReference<RewardedListener> rewardedListener = new AtomicReference<>();
  public final AtomicReference<BannerListener> bannerListener = new AtomicReference<>();
  public final AtomicReference<InterstitialListener> fallbackInterstitialListener = new AtomicReference<>();
  public final AtomicReference<RewardedListener> fallbackRewardedListener = new AtomicReference<>();
  public final AtomicReference<BannerListener> fallbackBannerListener = new AtomicReference<>();
}
