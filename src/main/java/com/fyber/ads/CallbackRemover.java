package com.fyber.ads;

/**
 * Expiry and cancellation both drop the auction's timer from the expiration timers, so neither
 * outcome leaves it tracked.
 */
public final class CallbackRemover implements ExpirableObjectWrapper.ExpirationListener {
    public final ExpirationTimers expirationTimers;
    public final AuctionData auctionData;

    public CallbackRemover(ExpirationTimers expirationTimers, AuctionData auctionData) {
        this.expirationTimers = expirationTimers;
        this.auctionData = auctionData;
    }

    @Override
    public final void onExpired() {
        this.expirationTimers.expirables.remove(this.auctionData);
    }

    @Override
    public final void onCanceled() {
        this.expirationTimers.expirables.remove(this.auctionData);
    }
}
