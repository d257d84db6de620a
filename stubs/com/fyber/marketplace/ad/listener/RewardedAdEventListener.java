// Stand-in for the exchange SDK's com.fyber.marketplace.ad.listener.RewardedAdEventListener, written from the SDK core's callers.
package com.fyber.marketplace.ad.listener;

public interface RewardedAdEventListener {
    void onError(AdError adError);

    void onImpression();

    void onClick();

    void onClose();

    void onReward();
}
