package com.fyber.ads;

/**
 * Expiry and cancellation both drop the timer from the auction's expirables, so neither outcome
 * leaves it tracked.
 */
public final class CallbackRemover implements ExpirableObjectWrapper.ExpirationListener {
    public final AuctionData auctionData;
    public final Expirable expirable;

    public CallbackRemover(AuctionData auctionData, ExpirationTimers expirationTimers) {
        this.auctionData = auctionData;
        this.expirable = expirationTimers;
    }

    @Override
    public final void onExpired() {
        this.auctionData.expirables.remove(this.expirable);
    }

    @Override
    public final void onCanceled() {
        this.auctionData.expirables.remove(this.expirable);
    }
}
