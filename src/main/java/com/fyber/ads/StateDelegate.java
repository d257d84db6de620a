/*
 * Backs the fallback unit's state property, starting at INITIALIZED and accepting a new value only
 * when the old state lists it among its next states.
 */
package com.fyber.ads;

import com.fyber.fairbid.internal.Logger;

import java.util.Collection;
import java.util.Iterator;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

public final class StateDelegate extends ObservableProperty<AdUnitData.State> {

  public final ExchangeFallback exchangeFallback;

  public StateDelegate(ExchangeFallback exchangeFallback) {
    super(AdUnitData.State.INITIALIZED);
    this.exchangeFallback = exchangeFallback;
  }

  // Only allowed transitions go through; the listeners are told of each of them
  @Override
  public boolean beforeChange(KProperty<?> property, AdUnitData.State oldValue, AdUnitData.State newValue) {
    AdUnitData.State nextState = newValue;
    AdUnitData.State previousState = oldValue;
    boolean result = ArraysKt.contains(previousState.nextStates, nextState);
    if (result) {
      Logger.debug("FallbackAuction [" + oldValue + "] " + "to [" + newValue + "]");
      // Listeners are called from a copy of the list, before the new value is stored, so getState
      // inside a callback still returns the old state.
      Iterator it = CollectionsKt.toMutableList((Collection) this.exchangeFallback.listeners).iterator();
      while (it.hasNext()) {
        ((AdUnitData.StateListener) it.next()).onStateChanged(oldValue, newValue);
      }
    }
    // Returning false makes the delegate keep the old value, so a setState call to a state not
    // listed in nextStates is dropped without any error.
    return result;
  }
}
