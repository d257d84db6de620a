// Stand-in for ironSource's com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerListener, written from the SDK core's callers.
package com.ironsource.mediationsdk.demandOnly;

import com.ironsource.mediationsdk.logger.IronSourceError;

/**
 * The stub IronSource never calls onBannerAdShown or onBannerAdLeftApplication, unlike the SDK.
 */
public interface ISDemandOnlyBannerListener {
    void onBannerAdLoaded(String instanceId);

    void onBannerAdLoadFailed(String instanceId, IronSourceError error);

    void onBannerAdShown(String instanceId);

    void onBannerAdClicked(String instanceId);

    void onBannerAdLeftApplication(String instanceId);
}
