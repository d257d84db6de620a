package com.fyber.ads;

/**
 * Wraps a RewardedAdapter in AdapterWrapper and adds no behaviour of its own.
 */
public final class RewardedAdapterWrapper extends AdapterWrapper<RewardedAdapter> {
    public RewardedAdapterWrapper(RewardedAdapter rewardedAdapter) {
        super(rewardedAdapter);
    }
}
