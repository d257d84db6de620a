// Stand-in for Google Mobile Ads' com.google.android.gms.ads.rewarded.RewardItem, written from the SDK core's callers
// (they read nothing from it).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
