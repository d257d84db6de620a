/*
 * Ties an expiration timer to a fallback unit: expiry asks it to move to EXPIRED, which
 * StateDelegate may refuse, and cancellation changes nothing.
 */
package com.fyber.ads;

public final class ExpirationCallback implements ExpirableObjectWrapper.ExpirationListener {

  public final ExchangeFallback exchangeFallback;

  public ExpirationCallback(ExchangeFallback exchangeFallback) {
    this.exchangeFallback = exchangeFallback;
  }

  @Override
  public void onExpired() {
    this.exchangeFallback.setState(AdUnitData.State.EXPIRED);
  }

  @Override
  public void onCanceled() {
  }
}
